/*
 * When run, posts a task onto the SceneModeSettings view's queue; that task locks on the view.
 */
package app.ui.edit;

public final class DelayedPoster implements Runnable {
    public final SceneModeSettings view;

    @Override
    public final void run() {
        this.view.post(new Runnable() {
            @Override
            public final void run() {
                synchronized (view) {
                    // always fails with a NullPointerException
                    throw null;
                }
            }
        });
    }

    public DelayedPoster(SceneModeSettings view) {
        this.view = view;
    }
}
