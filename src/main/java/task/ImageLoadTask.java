/*
 * Decodes the image at inputUri in two passes off the main thread and hands the result to a
 * CropLoadCallback on the main thread. The first pass reads only the bounds, and the second
 * decodes with a power-of-two sample size. doInBackground returns either the Bitmap or the
 * Exception as a plain Object, and onPostExecute tells them apart by type.
 */
package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;

import transform.CropLoadCallback;

/**
 * Decodes the input image off the main thread, sampled down so that neither side exceeds the
 * given maximum, and hands it to the crop view's callback.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, Object> {
    public final Context context;
    public final Uri inputUri;
    public final Uri outputUri;
    public final int maxWidth;
    public final int maxHeight;
    public final CropLoadCallback callback;

    public ImageLoadTask(Context context, Uri inputUri, Uri outputUri, int maxWidth, int maxHeight, CropLoadCallback callback) {
        this.context = context;
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode fills only outWidth and outHeight. The
            // stream is then closed and reopened for the real decode, because this pass has
            // consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(inputUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles until both sides fit. For example, 4000x3000 with a 1000x1000 limit goes 1,
            // 2, 4, and stops at 4 because 1000 and 750 no longer exceed the limit.
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(inputUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return new IllegalArgumentException("Cannot decode " + inputUri);
            }
            return bitmap;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Bitmap) {
            callback.onBitmapLoaded((Bitmap) result);
        } else {
            callback.onFailure((Exception) result);
        }
    }
}
