package android.support.v4.media;

/**
 * The app's merged string-building helpers.
 */
public final class b {

    public static StringBuilder d(String start) {
        return new StringBuilder(start);
    }
}
