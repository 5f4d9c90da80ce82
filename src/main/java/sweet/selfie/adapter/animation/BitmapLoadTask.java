/*
 * Decodes a photo bitmap off the main thread and gives it to an ImageView only if that view still
 * shows an AsyncDrawable whose weak task reference points back at this task. A view that has been
 * reused for another item therefore ignores results from an older load. The view is held weakly,
 * and a failed decode shows a toast on the given context.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.frame.async.MyAsyncTask2;
import com.sweet.camera.selfie.R;

import java.lang.ref.WeakReference;

import requests.ActivityRequests;
import photo.model.PhotoItem;

public final class BitmapLoadTask extends MyAsyncTask2 {
    public static final int noFlags = 0;
    public int sampleSize;
    public PhotoItem item;
    public long startTime = 0;
    public boolean useUri;
    public Context context;
    public final WeakReference<ImageView> imageViewRef;
    public BitmapLoadTask(Context context, ImageView imageView, PhotoItem item, int sampleSize) {
        imageViewRef = new WeakReference<>(imageView);
        this.item = item;
        useUri = false;
        this.context = context;
        this.sampleSize = sampleSize;
    }

    @Override
    public final void onPostExecute(Object presult) {
        Bitmap b = (Bitmap)presult;
        if (b == null){
            Toast.makeText(context, context.getString(R.string.exception_load_bitmap), Toast.LENGTH_SHORT).show();
        }
        // A cancelled task drops its bitmap here, after the null check, so cancellation alone
        // never shows the failure toast.
        if(cancelled.get()) b = null;

        if(imageViewRef != null && b != null && !b.isRecycled()) {
            ImageView imageView = imageViewRef.get();

            BitmapLoadTask bitmapLoadTask = null;
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof AsyncDrawable) {
                    AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                    bitmapLoadTask = asyncDrawable.taskRef.get();
                }
            }

            // Identity check. If the view was rebound and now carries a newer task's
            // AsyncDrawable, bitmapLoadTask is that newer task and this result is discarded.
            if (this == bitmapLoadTask && imageView != null)
                imageView.setImageBitmap(b);
        }
    }

    @Override
    public final Bitmap doInBackground3(Object[] params) {
        Bitmap result = null;
        // The cast needs params to be a Long[] at runtime, and it runs outside the try. A wrong
        // array type or a null first element therefore fails the task instead of returning null.
        startTime = ((Long[])(params))[0];
        try {
            if (useUri && item.tag != null) {
                return ActivityRequests.decodeSampledBitmap(item.activity, Uri.parse(item.tag), item.rotation, sampleSize);
            }
            result  = item.loadBitmap();
        }
        catch (Exception err) {
            // Any Exception or OutOfMemoryError becomes a null result, which onPostExecute reports
            // with a toast.
            return null;
        }  catch (OutOfMemoryError outError) {
            return null;
        }
        return result;
    }


    /**
     * Placeholder bitmap that records which task is loading into the view. The task is held
     * weakly, so the drawable does not keep a finished task reachable.
     */
    public static final class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<BitmapLoadTask> taskRef;

        public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapLoadTask task) {
            super(resources, bitmap);
            this.taskRef = new WeakReference<>(task);
        }
    }


}
