package picker;

/**
 * The OK of a colour-wheel dialog: receives the chosen colour.
 */
public interface BrushStyleCallback {
    void onColorSelected(int color);
}
