package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small checks shared by the ad and start-up code.
 */
public final class ActivityChecker {

    /** Null and "" are both empty. */
    public static boolean isEmpty(String value) {
        return value == null || value.equals("");
    }

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether a resumed activity may show the shared IronSource banner: any live one. */
    public static boolean check(Activity activity) {
        return isAlive(activity);
    }

    /** Whether a network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
