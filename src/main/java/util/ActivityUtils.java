package util;

import android.app.Activity;
import android.content.Context;

import java.io.File;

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

    /** The folder sub (for example "/s/") in the app's files, made when missing. */
    public static File getStorageDir(Context context, String sub) {
        File dir = new File(context.getFilesDir(), sub);
        dir.mkdirs();
        return dir;
    }

    /** True for the thumbnail file of a sticker pack. */
    public static boolean isThumbFile(String name) {
        return name.toLowerCase().startsWith("thumb");
    }

    /** Deletes the file or folder at path with everything in it. */
    public static void deleteFolder(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
