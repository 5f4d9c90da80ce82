/*
 * Binds a list of PhotoItem albums to rows that show a title, a formatted count and a thumbnail
 * loaded by the inner ThumbnailLoadTask. Each thumbnail ImageView holds a ThumbnailDrawable
 * wrapping the placeholder bitmap and a weak reference to its task, and the task holds a weak
 * reference back to the view. On bind, a task already loading the same position is kept, and any
 * other task is cancelled and replaced. When a task finishes, it sets its bitmap only if the
 * view's drawable still names that task, so a late result for a recycled row is dropped.
 */
package app.gallery2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.frame.async.MyAsyncTask2;
import com.sweet.camera.selfie.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.actions.ItemClickAction;
import app.gallery.FragmentHolderListener;
import photo.model.PhotoItem;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public List<PhotoItem> items;
    public Bitmap placeholderBitmap;
    /**
     * Filled from the gallery_photos string in the constructor; each row passes its item's index
     * as the format argument.
     */
    public String countFormat = null;
    public Context context;
    public GalleryListener listener;

    public interface GalleryListener {

    }

    public static final class ThumbnailDrawable extends BitmapDrawable {
        /**
         * Weak, so a view holding this drawable does not keep a finished task alive; once it is
         * collected, get() returns null and the next bind starts a new load.
         */
        public final WeakReference<ThumbnailLoadTask> taskRef;

        public ThumbnailDrawable (Resources res, Bitmap bitmap,
                                  ThumbnailLoadTask bitmapWorkerTask) {
            super(res, bitmap);
            taskRef = new WeakReference<>(bitmapWorkerTask);
        }
    }

    public GalleryAdapter (FragmentActivity context, ArrayList items, FragmentHolderListener listener) {
        this.items = items;
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qjempty_photo);
        this.context = context;
        this.countFormat = context.getString(R.string.gallery_photos);
        this.listener = listener;
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageView thumbnail;

        public GalleryViewHolder (@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTitleGallery);
            countView = view.findViewById(R.id.txtCountImage);
            thumbnail = view.findViewById(R.id.imgGallery);
        }
    }


    public final class ThumbnailLoadTask extends MyAsyncTask2 {
        public PhotoItem album;
        /**
         * Set from the first parameter when doInBackground3 runs and 0 before that, so a bind that
         * sees 0 treats the task as not matching.
         */
        public long loadedId = 0;

        /**
         * Weak, so a pending task does not keep a detached view alive; onPostExecute skips the
         * view once it is gone.
         */
        public final WeakReference<ImageView> imageRef;

        public ThumbnailLoadTask (ImageView imageView, PhotoItem photoItem) {
            imageRef = new WeakReference<>(imageView);
            album = photoItem;
        }

        @Override
        public final Bitmap doInBackground3 (Object... aVoid) {
            Long[] params = (Long[]) aVoid;
            loadedId = params[0];
            final Bitmap bitmap = album.loadBitmap();
            return bitmap;
        }

        @Override
        public final void onPostExecute (Object result) {
            Bitmap bitmap = (Bitmap) result;
            // A cancelled task discards its result, so the view is left as it is.
            if (cancelled.get()) {
                bitmap = null;
            }

            // A recycled bitmap cannot be drawn, so it is skipped as well.
            if (imageRef != null && bitmap != null && !bitmap.isRecycled()) {
                final ImageView imageView = imageRef.get();
                ThumbnailLoadTask bitmapWorkerTask = null;
                if (imageView != null) {
                    final Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof ThumbnailDrawable) {
                        bitmapWorkerTask = ((ThumbnailDrawable) drawable).taskRef.get();
                    }
                }
                // only the task still bound to this view may set its bitmap
                if (this == bitmapWorkerTask && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public final int getItemCount () {
        return items.size();
    }

    @Override
    public final void onBindViewHolder (@NonNull final RecyclerView.ViewHolder holder, final int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        final ImageView thumbnail = viewHolder.thumbnail;
        final PhotoItem photoItem = items.get(position);

        // Widened to long to match loadedId and the task's Long parameter.
        final long finalPosition = position;

        ThumbnailLoadTask task = null;
        if (thumbnail != null) {
            final Drawable drawable = thumbnail.getDrawable();
            if (drawable instanceof ThumbnailDrawable) {
                final ThumbnailDrawable downloadedDrawable = (ThumbnailDrawable) drawable;
                task = downloadedDrawable.taskRef.get();
            }
        }
        boolean doInvalid = true;
        if (task != null) {
            // A loadedId of 0 counts as unset, so a row at position 0 always reloads; a view bound
            // at 2 and rebound at 5 cancels the task for 2.
            if (task.loadedId == 0 || task.loadedId != finalPosition) {
                // invalid data, cancel
                task.cancel();
            }
            else {
                // The same position is already loading, so the view keeps its running task and
                // current drawable.
                doInvalid = false;
            }
        }

        if (doInvalid) {
            task = new ThumbnailLoadTask(thumbnail, photoItem);
            final ThumbnailDrawable downloadedDrawable = new ThumbnailDrawable(context.getResources(), placeholderBitmap, task);
            // The drawable is set before execute2 so the view names the new task before the task
            // can finish.
            thumbnail.setImageDrawable(downloadedDrawable);
            task.execute2(new Long[]{finalPosition});
        }

        // The count and title are set on every bind whether or not a thumbnail load was kept.
        viewHolder.countView.setText(String.format(countFormat, items.get(position).index));
        viewHolder.titleView.setText(items.get(position).title);

        // A new listener is attached on each bind with this adapter, the position as of this bind
        // and the code 3.
        viewHolder.itemView.setOnClickListener(new ItemClickAction(this, position, 3));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView adds it
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qjlayout_spinner_item, parent, false);
        return new GalleryViewHolder(v);
    }
}
