package defaults;

/**
 * Default values of the photo editor's tools.
 */
public final class ToolDefaults {
    public static int defaultOrientation = 0;
}
