package app.blur.editor;

import android.view.View;

import app.brush.UndoStateListener;

/**
 * Enables the undo and redo buttons as the mask view's history allows, and shows the dimming
 * mask over a button that is off.
 */
public final class UndoStateButtons implements UndoStateListener {
    public final BlurEraserFragment fragment;

    public UndoStateButtons(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        fragment.undoButton.setEnabled(enabled);
        fragment.undoMask.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        fragment.redoButton.setEnabled(enabled);
        fragment.redoMask.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }
}
