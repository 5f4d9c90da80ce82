package app.brush;

/**
 * What a BlurMaskView hands out for its undo and redo buttons (its UndoController).
 */
public interface UndoClickListener {
}
