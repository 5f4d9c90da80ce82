package app.ads;

import app.startup.StartupActivity;

/**
 * The failure listener of a config download: tells the start-up screen that it failed.
 */
public final class SplashActivityTask implements UpdateManager.FailureListener {
    public final StartupActivity this$0;

    public SplashActivityTask(StartupActivity activity) {
        this.this$0 = activity;
    }
}
