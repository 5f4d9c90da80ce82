package app.brush;

/**
 * Told after each draw whether the mask view's history can step back or forward.
 */
public interface UndoStateListener {
    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);
}
