package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The app's cache folder, or a sub folder of it, made when missing. */
    public static File getTempDir(Activity activity, String name) {
        File dir = new File(activity.getCacheDir(), name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** Rotates by the given degrees; 0 hands back the same bitmap. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Even gaps between the cells of a grid, the outer edges included when includeEdge is set. */
    public static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;
        public final boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
