/*
 * Click handler that, on any click, asks the photo editor activity it holds to confirm exit
 * through confirmExit().
 */
package app.editor.controls;

import android.view.View;

import sweet.selfie.pojo.update.PhotoEditorActivity;

public final class EditorActionClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public EditorActionClickListener(PhotoEditorActivity trackData) {
        this.activity = trackData;
    }

    @Override
    public final void onClick(View it) {
        this.activity.confirmExit();
    }
}
