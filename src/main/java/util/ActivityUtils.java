package util;

import android.app.Activity;

/**
 * Small activity and output-size helpers.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True while the activity can still show and change fragments. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The long side, in pixels, of a picture saved from an editor tool whose own limit is maxSize. */
    public static int getOutputSize(int maxSize) {
        return maxSize;
    }
}
