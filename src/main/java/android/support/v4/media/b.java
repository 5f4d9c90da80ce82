package android.support.v4.media;

/**
 * The app's shared string-building helpers.
 */
public final class b {

    /** A builder that starts with the given text. */
    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }

    /** Appends both texts to the builder and gives back the whole text. */
    public static String c(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** The two texts joined. */
    public static String b(String first, String second) {
        return first + second;
    }
}
