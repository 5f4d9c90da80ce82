package sweet.selfie.adapter.animation;

import android.content.res.Resources;

/**
 * Screen measures used to size panels.
 */
public final class ScreenUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenUtils() {
    }

    /** Height of a list header: 48 dp in pixels. */
    public static int getHeaderHeight() {
        return Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
    }
}
