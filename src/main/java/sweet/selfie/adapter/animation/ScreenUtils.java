package sweet.selfie.adapter.animation;

import android.content.res.Resources;

/**
 * Screen measures used to size panels, and value helpers.
 */
public final class ScreenUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenUtils() {
    }

    /** Height of a list header: 48 dp in pixels. */
    public static int getHeaderHeight() {
        return Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Turns a stored key value back into bytes. This build holds no such values and decodes none:
     * every call fails, and the caller keeps the value as it was.
     */
    public static byte[] decode(String value) {
        throw new UnsupportedOperationException("no stored key values in this build");
    }
}
