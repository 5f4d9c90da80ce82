package brush;

/**
 * Told when the brush colour changes.
 */
public interface BrushColorCallback {
    void onBrushColorChanged(int color);
}
