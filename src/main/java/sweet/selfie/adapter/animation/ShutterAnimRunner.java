/*
 * Restarts the shutter button's animation, stopping a running one first so each run begins from
 * the start.
 */
package sweet.selfie.adapter.animation;

public final class ShutterAnimRunner implements Runnable {
    public final ShutterButton button;

    public ShutterAnimRunner(ShutterButton button) {
        this.button = button;
    }
    @Override
    public void run() {
        if (this.button.animatable.isRunning()) {
            this.button.animatable.stop();
        }
        this.button.animatable.start();
    }
}
