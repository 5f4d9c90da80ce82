package sweet.selfie.adapter.plugins.reference;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.editor.PhotoSaveOperation;
import app.tasks.BitmapSaveTask;
import sweet.selfie.adapter.animation.BitmapHolder;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

/**
 * Holds the editor's operations and runs them in priority order: on the preview as they are
 * added, and on the full image for export, whose last photo step saves the result.
 */
public final class Operator {
    public enum Priority {
        Load,
        Orientation,
        Crop,
        Effect,
        ColorMatrix,
        Sticker,
        Show
    }

    public final ArrayList<AbstractOperation> operations = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Bitmap sourceBitmap;
    public BitmapSaveTask saveTask;

    /** Adds the operation in its priority's place and applies it to the preview. */
    public void addOperation(AbstractOperation operation) {
        operations.add(operation);
        Collections.sort(operations, Comparator.comparing(AbstractOperation::getPriority));
        operation.previewMode = true;
        operation.applyTransform();
    }

    /** The last photo step of the chain; its save task writes the export. */
    public PhotoSaveOperation getImageSaveOperation() {
        PhotoSaveOperation last = null;
        for (AbstractOperation operation : operations) {
            if (operation instanceof PhotoSaveOperation) last = (PhotoSaveOperation) operation;
        }
        return last;
    }

    /** Runs every step on a copy of the full image off the main thread, then saves on the main thread. */
    public void runExportOperations() {
        final PhotoSaveOperation saveOperation = getImageSaveOperation();
        final Bitmap source = sourceBitmap;
        if (saveOperation == null || source == null) return;
        new Thread(() -> {
            BitmapHolder current = new BitmapHolder();
            current.setBitmap(source.copy(Bitmap.Config.ARGB_8888, true));
            for (AbstractOperation operation : operations) {
                BitmapHolder result = new BitmapHolder();
                operation.previewMode = false;
                operation.sourceHolder = current;
                operation.resultHolder = result;
                operation.applyTransform();
                operation.previewMode = true;
                if (result.hasBitmap()) current = result;
            }
            saveTask = new BitmapSaveTask(saveOperation, current);
            mainHandler.post(saveTask);
        }).start();
    }
}
