package brushstyle;

/**
 * Told which brush of the brush list was picked.
 */
public interface BrushStyleCallback {
    void onBrushSelected(int position);
}
