package util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a font from the assets.
 */
public final class FontUtils {
    private FontUtils() {
    }

    /** The typeface of the asset font at assetPath, or null when it cannot be read. */
    public static Typeface getFontFile(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
