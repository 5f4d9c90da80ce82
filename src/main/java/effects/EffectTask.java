package effects;

/** Recolours the brush texture with a preset (mode 0) or a picked value (mode 1) and redraws. */
public final class EffectTask implements Runnable {
    public final BitmapRefreshTask task;
    public final int level;
    public final int mode;

    public EffectTask(BitmapRefreshTask task, int level, int mode) {
        this.task = task;
        this.level = level;
        this.mode = mode;
    }

    @Override
    public final void run() {
        task.refresh(level);
        task.post(task.renderCallback);
    }
}
