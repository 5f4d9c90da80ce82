package sweet.selfie.adapter.animation;

/**
 * Screen and value helpers.
 */
public final class ScreenUtils {

    /**
     * Turns a stored key value back into bytes. This build holds no such values and decodes none:
     * every call fails, and the caller keeps the value as it was.
     */
    public static byte[] decode(String value) {
        throw new UnsupportedOperationException("no stored key values in this build");
    }
}
