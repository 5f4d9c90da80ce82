package effects;

import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

/** Recolours the brush texture with a picked colour, then redraws the strokes on the UI thread. */
public final class ColorTask implements Runnable {
    public final BitmapRefreshTask task;
    public final int color;
    public final SlimBodyActivity activity;

    public ColorTask(BitmapRefreshTask task, int color, SlimBodyActivity activity) {
        this.task = task;
        this.color = color;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.isProcessing = true;
        task.refresh(color);
        task.post(task.renderCallback);
    }
}
