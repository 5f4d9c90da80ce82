/*
 * Forwards seek bar progress to the activity's deform filter. Changes are dropped until
 * deformWrapper exists and deformReady is true. The user flag is not checked, so changes made in
 * code are forwarded too.
 */
package sweet.selfie.transport.animator.high;

import android.widget.SeekBar;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

public final class StretchSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final StretchActivity activity;
    public StretchSeekBarListener(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean flag) {
        CGEDeformFilterWrapper cgedeformfilterwrapper = activity.deformWrapper;
        boolean flag1 = activity.deformReady;
        ImageGLSurfaceView imagegl = activity.imageView;
        // The progress value and the wrapper are passed to a b instance queued through queueEvent,
        // which GLSurfaceView runs on its render thread rather than the UI thread.
        if (cgedeformfilterwrapper != null && flag1)
            imagegl.queueEvent(new androidx.core.content.res.b(progress, 4, cgedeformfilterwrapper));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
