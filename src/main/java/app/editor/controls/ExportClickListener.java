/*
 * Handles the export button. If an editor is open on top, the click only closes it; otherwise it
 * makes sure the export folder exists, shows the tool controller and starts the preview's export
 * operations with the activity as their callback.
 */
package app.editor.controls;

import android.os.Environment;
import android.view.View;

import java.io.File;

import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.home.data.process.ImgEditorIntent;
import sweet.selfie.pojo.update.PhotoEditorActivity;

public final class ExportClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public ExportClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PhotoEditorActivity trackData = this.activity;
        if (trackData.peekEditor() != null) {
            // popEditor(false) closes the open editor, and the return skips the whole export for
            // this click.
            trackData.popEditor(false);
            return;
        }
        trackData.editorIntent.getStringExtra(ImgEditorIntent.Extra.EXPORT_PREFIX.name());

        String exportFolder = trackData.editorIntent.getStringExtra(ImgEditorIntent.Extra.EXPORT_PATH.name());
        if (exportFolder == null) {
            // With no EXPORT_PATH extra, the folder falls back to the public DCIM directory on
            // external storage.
            exportFolder = Environment.getExternalStoragePublicDirectory(ImgEditorIntent.Directory.DCIM.dir).getAbsolutePath();
        }
        File directory = new File(exportFolder);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        trackData.toolController.show();
        // Results are not used
        directory.getAbsolutePath();
        System.currentTimeMillis();

        EditorPreview editorPreview = trackData.editorPreview;
        // The callback is assigned before the operations run, so it is already in place when they
        // start.
        editorPreview.exportCallback = trackData;
        editorPreview.operationHandler.getImageSaveOperation();
        editorPreview.operationHandler.runExportOperations();
    }
}
