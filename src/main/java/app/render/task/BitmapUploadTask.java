/*
 * Uploads a bitmap into the renderer's texture, then records the image size so the renderer can
 * rescale. An odd-width bitmap is first drawn onto a transparent bitmap one column wider, and that
 * temporary copy is recycled right after the upload.
 */
package app.render.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

import texture.TextureUpdater;

public final class BitmapUploadTask implements Runnable {
    public final GPUImageRenderer renderer;
    public final Bitmap bitmap;
    /**
     * Set to false by the only constructor and passed straight to the texture update.
     */
    public final boolean useAlpha;

    public BitmapUploadTask(GPUImageRenderer renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.useAlpha = false;
    }

    @Override
    public final void run() {
        Bitmap paddedBitmap = null;
        // Odd widths are padded by one transparent column
        if (this.bitmap.getWidth() % 2 == 1) {
            paddedBitmap = Bitmap.createBitmap(this.bitmap.getWidth() + 1, this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            paddedBitmap.setDensity(this.bitmap.getDensity());
            Canvas canvas = new Canvas(paddedBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
            this.renderer.getClass();
        } else {
            this.renderer.getClass();
        }
        // Example: a 301 by 200 bitmap is uploaded as a 302 by 200 copy, yet imageWidth below
        // stays 301 because it is read from the unpadded bitmap.
        Bitmap uploadBitmap = paddedBitmap != null ? paddedBitmap : this.bitmap;
        // TextureUpdater receives the current id, and its result replaces it, so the renderer
        // keeps whatever id the update returns.
        this.renderer.glTextureId = TextureUpdater.update(this.renderer.glTextureId, uploadBitmap, this.useAlpha);
        if (paddedBitmap != null) {
            paddedBitmap.recycle();
        }
        this.renderer.imageWidth = this.bitmap.getWidth();
        this.renderer.imageHeight = this.bitmap.getHeight();
        this.renderer.adjustImageScaling();
    }
}
