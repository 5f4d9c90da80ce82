package android.support.v4.media;

// The app's merged string helpers.
public final class b {

    public static StringBuilder d(String prefix) {
        return new StringBuilder(prefix);
    }
}
