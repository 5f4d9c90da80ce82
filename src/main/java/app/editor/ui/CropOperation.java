/*
 * Crop step of the photo edit pipeline. Outside preview mode it cuts the crop overlay's rectangle
 * out of the source bitmap and scales it to the aspect's size when that aspect is fixed. It then
 * stores the bitmap as the operation's result. In preview mode it does nothing and runs at once on
 * the main thread; otherwise it runs on a background thread.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.editor.PhotoSaveOperation;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.AbstractConfig;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class CropOperation extends PhotoSaveOperation {
    @Override
    public final void applyTransform() {
        // In preview mode the operation returns without setting any output result.
        if (isPreviewMode()) {
            return;
        }
        AbstractOperation.BitmapLayer output = this.getResultHolder();
        AbstractOperation.BitmapSource input = this.getSourceHolder();
        // The rectangle is computed for the source's full pixel size and must lie inside the
        // bitmap, or createBitmap throws IllegalArgumentException.
        Rect cropRect = this.preview.cropOverlay.getCropRect(input.getWidth(), input.getHeight());
        // E.g. a 4000x3000 source with rect (500, 0, 3500, 3000) gives a 3000x3000 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(input.getBitmap(), cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        AbstractConfig.AspectRatio aspect = this.preview.getCurrentRotationBasedAspect();
        // scale the cropped area to the fixed output size of the aspect
        if (aspect != null && aspect.isFixed()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, aspect.getWidth(), aspect.getHeight(), true);
        }

        output.setBitmap(bitmap);
    }

    @Override
    public final String getTag() {
        return CropOperation.class.getName();
    }

    @NonNull
    @Override
    public final AbstractOperation.MODE getMode() {
        // Preview mode returns at once in applyTransform, so it can run synchronously on the main
        // thread.
        return (this.isPreviewMode()) ? AbstractOperation.MODE.INSTANT_MAIN_THREAD : AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @NonNull
    @Override
    public final Operator.Priority getPriority() {
        return Operator.Priority.Crop;
    }

}
