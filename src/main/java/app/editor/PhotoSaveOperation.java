/*
 * Saves the edited photo and returns its location to the editor screen. SaveBitmapTask reads the
 * bitmap, writes it as a time-stamped PNG into the app's save folder, dismisses the tool dialog
 * and finishes the activity with the saved Uri as the path extra. It does this only while the
 * preview still has a listener and clears it afterwards, so a second run does nothing.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sweet.camera.selfie.R;

import requests.ActivityRequests;
import app.tasks.BitmapSaveTask;

import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.pojo.update.PhotoEditorActivity;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public abstract class PhotoSaveOperation extends AbstractOperation {
    public EditorPreview preview;
    
    public abstract class SaveBitmapTask implements Runnable {
        @Override
        public final void run() {
            EditorPreview preview = PhotoSaveOperation.this.preview;
            // The cast means this runnable works only when the concrete subclass is
            // BitmapSaveTask, which supplies source.
            Bitmap bitmap = ((BitmapSaveTask) this).source.getBitmap();
            // Names come from the current time in milliseconds, so two saves within the same
            // millisecond get the same name.
            final String fileName = System.currentTimeMillis() + ".png";
            if (preview.listener != null) {
                preview.savedBitmap = bitmap;
                String folder = "/" + preview.getContext().getString(R.string.save_folder);
                Uri uri = ActivityRequests.saveBitmap(preview.getContext(), bitmap, fileName, folder);
                // The listener must be the PhotoEditorActivity; any other listener type throws
                // ClassCastException here.
                PhotoEditorActivity activity = (PhotoEditorActivity) preview.listener;
                activity.toolController.dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("path", uri.toString());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Clearing the listener makes any later run skip the save.
                preview.listener = null;
            }
        }
    }
    
    public static final class PlaceholderPreview extends EditorPreview {
        public static final int value = 0;

        protected PlaceholderPreview() {
            super(null, null);
        }
    }
}
