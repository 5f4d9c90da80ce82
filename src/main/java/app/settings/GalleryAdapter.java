/*
 * Binds album entries to list rows, showing a title, a formatted photo count and a thumbnail
 * loaded by a LoadImageTask. Each thumbnail view holds an AsyncDrawable placeholder that weakly
 * refers to the task filling it. getView checks the task on a recycled view and either keeps it or
 * cancels it. A finished task sets its bitmap only if the view's drawable still points back to it,
 * so a row reused for another album never shows a stale image.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.frame.async.MyAsyncTask2;
import com.sweet.camera.selfie.R;

import photo.model.PhotoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter representing a list of albums with their thumbnails.
 */
public final class GalleryAdapter extends BaseAdapter {
    public List<PhotoItem> items;
    public LayoutInflater inflater;
    public Bitmap placeholder;
    public Context context;
    /**
     * Format string from resources, filled with each item's index to make the count text.
     */
    public String countFormat = null;

    public GalleryAdapter(FragmentActivity activity, ArrayList<PhotoItem> photoList) {
        items = photoList;
        // Pre-load resources
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Decoded once and shared by every placeholder drawable this adapter creates.
        placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.qjempty_photo);
        context = activity;
        countFormat = context.getString(R.string.gallery_photos);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids; the same value is handed to the load task.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            convertView = inflater.inflate(R.layout.qjlayout_spinner_item, null);
            holder = new ViewHolder();
            holder.title = ((TextView) convertView.findViewById(R.id.txtTitleGallery));
            holder.count = ((TextView) convertView.findViewById(R.id.txtCountImage));
            holder.thumbnail = ((ImageView) convertView.findViewById(R.id.imgGallery));
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the views looked up when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        long itemId = position;
        final ImageView thumbnail = holder.thumbnail;
        final PhotoItem item = items.get(position);
        LoadImageTask oldTask = null;
        if (thumbnail != null) {
            Drawable drawable = thumbnail.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                oldTask = ((AsyncDrawable) drawable).taskReference.get();
            }
        }
        boolean forceReload = true;
        if (oldTask != null) {
            // lastItemId is set only when the task's background work starts, so a task that has
            // not started, or that loaded position 0, reads 0 and is always cancelled and
            // replaced.
            if (oldTask.lastItemId != 0 && oldTask.lastItemId == itemId) {
                forceReload = false;
            } else {
                oldTask.cancel();
            }
        }
        if (forceReload) {
            LoadImageTask task = new LoadImageTask(thumbnail, item);
            // The new task is put inside the placeholder before it runs, so later getView calls
            // and the task's own result check can find it through the view.
            thumbnail.setImageDrawable(new AsyncDrawable(context.getResources(), placeholder, task));
            // The position travels as the task's parameter and becomes its lastItemId.
            task.execute2(new Long[] { itemId });
        }
        holder.count.setText(String.format(countFormat, items.get(position).index));
        holder.title.setText(items.get(position).title);
        return convertView;
    }

    /**
     * Internal view holder class.
     */
    public static final class ViewHolder {
        public ImageView thumbnail;
        public TextView count;
        public TextView title;
    }

    /**
     * Loads an album thumbnail in the background.
     */
    public final class LoadImageTask extends MyAsyncTask2 {
        public long lastItemId = 0;
        /**
         * A weak reference lets a pending task avoid holding on to a view the list has dropped.
         */
        public final WeakReference<ImageView> imageViewRef;
        public PhotoItem item;

        public LoadImageTask(ImageView imageView, PhotoItem item) {
            imageViewRef = new WeakReference<>(imageView);
            this.item = item;
        }

        @Override
        public final Bitmap doInBackground3(Object... params) {
            // Passing a Long[] to execute2 hands it over as the varargs array itself, so this cast
            // finds the original array.
            lastItemId = ((Long[]) params)[0];
            Bitmap bmp;
            bmp = item.loadBitmap();
            return bmp;
        }

        @Override
        public final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // A result arriving after cancel is discarded rather than shown.
            if (cancelled.get()) {
                bitmap = null;
            }
            if (imageViewRef != null && bitmap != null && !bitmap.isRecycled()) {
                final ImageView imageView = imageViewRef.get();
                LoadImageTask oldTask = null;
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof AsyncDrawable) {
                        oldTask = ((AsyncDrawable) drawable).taskReference.get();
                    }
                }
                // An identity check means only the task the view still refers to may set its
                // image; a recycled view holds a different task.
                if (this == oldTask && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Placeholder drawable that remembers the task loading its image.
     */
    public static final class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so the placeholder alone does not keep a finished or cancelled task reachable.
         */
        public final WeakReference<LoadImageTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, LoadImageTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<>(task);
        }
    }
}
