/*
 * Draws every sticker from the preview's sticker stage onto the source bitmap in place and passes
 * that same bitmap on as the result. It runs on a background thread unless the operation is
 * instant.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import app.editor.PhotoSaveOperation;
import app.selfie.sticker.Sticker;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.popup.delegate.roles.AbstractOperation;
import sweet.selfie.transport.animator.high.StickerHolderView;

// Draws the stickers onto the source bitmap
public final class StickerOperation extends PhotoSaveOperation {
    @Override
    public void process() {
        // Instant runs return without setting any result.
        if (isInstant()) return;

        final EditorPreview preview = this.preview;
        int previewPlaceholder = PlaceholderPreview.value;
        final StickerHolderView stickerStage = preview.getStickerStage();
        final AbstractOperation.ResultHolder outputPhotoSetter = getResult();

        final AbstractOperation.SourceHolder previewInput = getSource();
        // Without a source bitmap no result is set.
        if (previewInput == null || previewInput.getBitmap() == null) return;

        final Bitmap bitmap = previewInput.getBitmap();

        // Locking the stage serializes this with other code that locks the same stage while the
        // sticker list is read.
        synchronized (stickerStage) {
            if (bitmap != null) {
                // Canvas requires a mutable bitmap, so the source bitmap must be one.
                Canvas canvas = new Canvas(bitmap);
                // All stickers are prepared before any is drawn. Drawing follows list order, so
                // later stickers land on top.
                for (Sticker sticker : stickerStage.stickers) {
                    sticker.prepare(0.0f);
                }
                // Draw stickers
                for (Sticker sticker : stickerStage.stickers) {
                    sticker.draw(canvas);
                }
            }
        }

        outputPhotoSetter.setBitmap(bitmap);
    }

    @Override
    @NonNull
    public AbstractOperation.MODE getMode() {
        return isInstant() ? AbstractOperation.MODE.INSTANT_MAIN_THREAD : AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @Override
    public String getOperationName() {
        return StickerOperation.class.getName();
    }

    @Override
    @NonNull
    public Operator.Priority getPriority() {
        return Operator.Priority.Sticker;
    }
}
