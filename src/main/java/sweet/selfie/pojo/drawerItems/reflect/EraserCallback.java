package sweet.selfie.pojo.drawerItems.reflect;

/**
 * Turns the eraser's undo and redo buttons on while there is a step to undo or redo.
 */
public class EraserCallback {
    public final StickerFragment fragment;

    public EraserCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    public void onUndoRedoChanged(boolean canUndo, boolean canRedo) {
        fragment.buttonUndo.setEnabled(canUndo);
        fragment.buttonRedo.setEnabled(canRedo);
    }
}
