/*
 * A CheckTask that holds its owning StartupActivity and a kind code; StartupActivity passes kind 1
 * from onCreate and kind 0 from onResume to the update check.
 */
package app.startup;

import app.ads.CheckTask;

public final class ActivityTask implements CheckTask {

    public final int kind;
    public final StartupActivity owner;

    public ActivityTask(StartupActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Neither kind currently performs any work.
        switch (kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
