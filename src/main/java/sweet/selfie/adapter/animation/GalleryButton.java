/*
 * Image button that listens to the gallery watcher. On loadImage it starts an AsyncTask on the UI
 * thread, and the task's bitmap, if non-null, becomes the button's image.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import gallery.GalleryWatcher;
import util.AppContextHolder;

public class GalleryButton extends ImageButton implements GalleryWatcher.Listener {
    public GalleryButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // post defers the runnable to the view's message queue, so it runs after construction
        // rather than inside it.
        post(new GalleryPermissionRunnable(this));
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void loadImage() {
        // AsyncTask.execute must run on the main thread, and posting ensures this whatever thread
        // calls loadImage.
        post(() -> new ThumbnailLoadTask().execute(new Void[0]));
    }

    public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            getMeasuredWidth();
        }

        @Nullable
        @Override
        public final Bitmap doInBackground(Void... voids) {
            AppContextHolder.get();
            // Always ends in a NullPointerException.
            throw null;
        }

        @Override
        public final void onPostExecute(@Nullable Bitmap bitmap) {
            // A null result leaves the current image as it is.
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }
}
