package app.tasks;

import app.editor.PhotoSaveOperation;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

/**
 * Saves the bitmap that the export chain left in its source.
 */
public final class BitmapSaveTask extends PhotoSaveOperation.SaveBitmapTask {
    public final AbstractOperation.BitmapSource source;

    public BitmapSaveTask(PhotoSaveOperation operation, AbstractOperation.BitmapSource source) {
        operation.super();
        this.source = source;
    }
}
