package androidx.core.content.res;

import org.wysaid.nativePort.CGEDeformFilterWrapper;

/**
 * The app's merged GL-thread runnable: mode picks the action, value its input.
 */
public final class b implements Runnable {
    public final int value;
    public final int mode;
    public final Object target;

    public b(int value, int mode, Object target) {
        this.value = value;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 4:
                // Stretch slider: 0 keeps the whole deform, 100 brings the photo fully back.
                ((CGEDeformFilterWrapper) target).restoreWithIntensity(value / 100.0f);
                break;
            default:
                break;
        }
    }
}
