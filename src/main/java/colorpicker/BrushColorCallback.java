package colorpicker;

/**
 * Told the colour chosen on the colour wheel, outside the colour list.
 */
public interface BrushColorCallback {
    void onCustomColorChanged(int color);
}
