package presets;

/** The brush presets by list position: hair colours and skin levels, as the colour lists show them. */
public final class AppConstants {
    public static final int[] colors = constants.AppConstants.hairColors;
    public static final int[] levels = constants.AppConstants.skinColors;
}
