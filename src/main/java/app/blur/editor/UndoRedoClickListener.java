/*
 * Moves through the mask view's snapshot history on click. Action 0 steps one entry back and any
 * other action one forward; the chosen snapshot replaces the edited layer, then the view redraws.
 */
package app.blur.editor;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

import app.brush.BlurMaskView;

/**
 * Action 0 steps the mask view's history back, action 1 forward: the list the restore flag edits
 * (restore strokes or erase strokes) and the layer that list snapshots.
 */
public final class UndoRedoClickListener implements View.OnClickListener {
    public final BlurEraserFragment fragment;
    public final int action;

    public UndoRedoClickListener(BlurEraserFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        BlurMaskView view = fragment.eraserView;
        // restoreMode picks which list and which index move; the other pair stays untouched.
        ArrayList<Bitmap> list = view.restoreMode ? view.restoreHistory : view.history;
        int index = (view.restoreMode ? view.restoreIndex : view.historyIndex) + (action == 0 ? -1 : 1);
        // At either end the click is ignored. For example, historyIndex 0 with action 0 gives -1
        // and returns.
        if (index < 0 || index >= list.size()) {
            return;
        }
        Bitmap state = Bitmap.createBitmap(list.get(index));
        if (view.restoreMode) {
            view.restoreIndex = index;
            // Mode 1 writes restoreMask or blurCache; every other mode writes restoreOverlay or
            // baseBitmap.
            if (view.mode == 1) {
                view.restoreMask = state;
            } else {
                view.restoreOverlay = state;
            }
        } else {
            view.historyIndex = index;
            if (view.mode == 1) {
                view.blurCache = state;
            } else {
                view.baseBitmap = state;
            }
        }
        view.invalidate();
    }
}
