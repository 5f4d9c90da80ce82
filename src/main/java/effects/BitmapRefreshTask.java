package effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * State of the colour brush: the photo goes through gpuImage, the colour layer (resultBitmap) is
 * blended over it into textureBitmap, and renderCallback then runs on the UI thread.
 */
public final class BitmapRefreshTask {

    /** Told when a refresh is done; the runnable in renderCallback reads it. */
    public interface Callback {
    }

    public Callback callback;
    public Runnable renderCallback;
    public Bitmap resultBitmap;
    public Canvas resultCanvas;
    public GPUImage gpuImage;
    public Bitmap baseBitmap;
    public Bitmap textureBitmap;

    // Fills the colour layer with color and lays it over the photo into the texture.
    public final void refresh(int color) {
        resultCanvas.drawColor(color, PorterDuff.Mode.SRC);
        Bitmap photo = gpuImage.getBitmapWithFilterApplied();
        if (textureBitmap == null) {
            textureBitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
            baseBitmap = textureBitmap;
        }
        Canvas canvas = new Canvas(textureBitmap);
        canvas.drawBitmap(photo, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        photo.recycle();
    }

    public final void post(Runnable runnable) {
        if (runnable != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
