package p3;

import android.content.Context;

/**
 * The one preferences file that holds the remote config (ad ids, lists, update info).
 */
public final class AdPreferences {
    public static final String PREFS_NAME = "ad_config";

    /** The file that getString and putString use; AdDispatcher.initAds may point it elsewhere. */
    public static String prefsName = PREFS_NAME;

    /** "" when the key is missing. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
