/*
 * Opens the named asset and decodes it for the filter engine, returning null when the asset can't
 * be opened. loadImageOK recycles the bitmap it is given.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.wysaid.nativePort.CGENativeLibrary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the filter engine the images its filter configs name, read from the app's assets.
 */
public final class LoadImageCallback implements CGENativeLibrary.LoadImageCallback {
    public final EditActivity activity;

    public LoadImageCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap loadImage(String name, Object arg) {
        try (InputStream in = activity.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void loadImageOK(Bitmap bitmap, Object arg) {
        // Recycling frees the pixel memory, so this bitmap must not be drawn or read afterwards.
        bitmap.recycle();
    }
}
