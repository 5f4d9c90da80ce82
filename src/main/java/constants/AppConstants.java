package constants;

/** Colour lists of the hair and skin colour brush. */
public final class AppConstants {
    public static final int[] hairColors = {0xFF2B1B12, 0xFF5A3825, 0xFF8B5A2B, 0xFFB87333, 0xFFD4A84B, 0xFFE8D09A, 0xFF9E2A2B, 0xFFC2185B, 0xFF6A1B9A, 0xFF1565C0, 0xFF2E7D32, 0xFF9E9E9E};
    public static final int[] skinColors = {0xFFFFE0C8, 0xFFF5CBA7, 0xFFE8B48F, 0xFFD69E76, 0xFFC68642, 0xFFA86B3C, 0xFF8D5524, 0xFF6B3E1E};
}
