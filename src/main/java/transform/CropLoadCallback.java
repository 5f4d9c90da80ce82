package transform;

import android.graphics.Bitmap;

import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;

/**
 * Hands the bitmap that task.ImageLoadTask decoded to the crop image view, or the failure to its
 * listener.
 */
public final class CropLoadCallback {
    public final GestureCropImageView view;

    public CropLoadCallback(GestureCropImageView view) {
        this.view = view;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        if (view.transformListener != null) {
            view.transformListener.onLoadComplete();
        }
    }

    public final void onFailure(Exception exception) {
        if (view.transformListener != null) {
            view.transformListener.onLoadFailure(exception);
        }
    }
}
