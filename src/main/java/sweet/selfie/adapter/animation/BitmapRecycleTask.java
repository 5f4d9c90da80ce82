/*
 * Holds one bitmap and recycles it when run, so the release can be posted to a handler or
 * executor; a recycled bitmap cannot be drawn again.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;

public final class BitmapRecycleTask implements Runnable {
    public final Bitmap bitmap;

    public BitmapRecycleTask(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Release resources associated with Bitmap
        bitmap.recycle();
    }
}
