package callbacks;

/**
 * Told each time the colour under a colour wheel changes.
 */
public interface RefreshCallback {
    void refresh();
}
