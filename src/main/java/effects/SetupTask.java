package effects;

import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

/**
 * First refresh of the brush texture with the starting colour (hair) or level (skin), then the
 * editor's views are wired on the UI thread by the given runnable.
 */
public final class SetupTask implements Runnable {
    public final BitmapRefreshTask task;
    public final boolean invert;
    public final int color;
    public final SlimBodyActivity activity;
    public final int level;
    public final Runnable listener;

    public SetupTask(BitmapRefreshTask task, boolean invert, int color, SlimBodyActivity activity, int level, Runnable listener) {
        this.task = task;
        this.invert = invert;
        this.color = color;
        this.activity = activity;
        this.level = level;
        this.listener = listener;
    }

    @Override
    public final void run() {
        activity.isProcessing = true;
        task.refresh(activity.hairColorMode ? color : level);
        task.post(listener);
    }
}
