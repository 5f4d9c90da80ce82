package android.support.v4.media;

// The app's merged string helpers.
public final class a_2 {

    public static String o(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
