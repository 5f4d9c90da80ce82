package app.math;

/**
 * Maps a slider position (0 to 100) linearly onto a filter range.
 */
public final class ValueMapper {

    public static float map(int progress, float min, float max) {
        return (max - min) * progress / 100.0f + min;
    }
}
