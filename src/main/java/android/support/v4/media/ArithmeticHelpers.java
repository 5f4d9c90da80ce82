package android.support.v4.media;

/**
 * The app's shared arithmetic and string helpers.
 */
public final class ArithmeticHelpers {

    /** a × b / c + d: maps a slider value onto a range, e.g. (max - min) × progress / 100 + min. */
    public static float mapOntoRange(float a, float b, float c, float d) {
        return a * b / c + d;
    }

    /** d - a × b / c: a value falling from d as a grows, e.g. an alpha fading over the steps. */
    public static float fallFrom(float a, float b, float c, float d) {
        return d - a * b / c;
    }

    public static String appendValue(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** (a - b) × c + d: with c = a - b and d = dx², the squared distance of two points. */
    public static float productPlus(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
