package app.geometry;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
    void selectSticker(int position);
}
