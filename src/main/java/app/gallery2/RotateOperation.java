/*
 * Rotates and mirrors a photo as an editor operation with Orientation priority. In preview mode it
 * runs at once on the main thread and only passes the rotation and flip flags to the preview.
 * Otherwise it runs on a background thread, draws the source bitmap through a Matrix into a new
 * bitmap and stores that in the result holder.
 */
package app.gallery2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import app.editor.PhotoSaveOperation;
import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class RotateOperation extends PhotoSaveOperation {
    public int rotation = 0;
    public boolean flipVertical = false;
    public boolean flipHorizontal = false;

    @Override
    public final String getTag() {
        return RotateOperation.class.getName();
    }

    @NonNull
    @Override
    public final AbstractOperation.MODE getMode() {
        if (this.isPreviewMode()) {
            return AbstractOperation.MODE.INSTANT_MAIN_THREAD;
        }
        return AbstractOperation.MODE.BACKGROUND_THREAD;
    }

    @NonNull
    @Override
    public Operator.Priority getPriority() {
        return Operator.Priority.Orientation;
    }

    @Override
    public void applyTransform() {
        if (this.isPreviewMode()) {
            this.preview.applyOrientation(this.rotation, this.flipHorizontal, this.flipVertical);
        } else {
            Matrix matrix = new Matrix();
            // Rotation is reduced mod 360, and the mirror scale is applied after it; rotation 450
            // with flipHorizontal gives a 90-degree turn followed by an x-scale of -1.
            matrix.preRotate(this.rotation % 360);

            float mx = this.flipHorizontal? -1 : 1, my = this.flipVertical? -1 : 1;
            matrix.postScale(mx, my);
            AbstractOperation.BitmapLayer t = this.getResultHolder();
            AbstractOperation.BitmapSource sf = this.getSourceHolder();
            Bitmap oldBitmap = sf.getBitmap();
            // With a matrix, createBitmap sizes the output to the transformed bounds, so a
            // 90-degree turn swaps width and height; filter false disables pixel smoothing.
            Bitmap rotatedBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, sf.getWidth(), sf.getHeight(), matrix, false);
            t.setBitmap(rotatedBitmap);
        }
    }
}
