/*
 * Binds a list of PhotoItem entries to RecyclerView rows, each showing one thumbnail that a
 * BitmapLoadTask fills. On every bind the adapter looks for the task held by the view's current
 * AsyncDrawable. A task whose startTime equals the bound position keeps running. Any other task is
 * cancelled and replaced by a new task, and the new task's placeholder drawable becomes the view's
 * image. The view itself therefore carries the link between a row and its pending load, so a
 * recycled row drops the load begun for its previous position.
 */
package app.gallery2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;
import java.util.List;

import photo.model.PhotoItem;
import sweet.selfie.adapter.animation.BitmapLoadTask;

public final class CollectionAdapter extends RecyclerView.Adapter {
    public List<PhotoItem> items;
    public CollectionListener listener;
    public Context context;
    /**
     * Decoded once here and shared by every placeholder drawable, so a bind never decodes the
     * resource again.
     */
    public final Bitmap placeholderBitmap;
    /**
     * Passed unchanged to every BitmapLoadTask this adapter creates; the constructor fixes it at
     * 400.
     */
    public int imageSize;

    public interface CollectionListener {
        void onItemClick(PhotoItem item);
    }

    public CollectionAdapter (FragmentActivity context, ArrayList items) {
        this.items = items;
        this.context = context;
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qjempty_photo);
        imageSize = 400;
    }

    public final class CollectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public CollectionViewHolder (View view) {
            super(view);

            thumbnail = view.findViewById(R.id.item_collection_thumbnail);
            thumbnail.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 18));
        }
    }

    @Override
    public final int getItemCount () {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qjitem_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public final void onBindViewHolder (final RecyclerView.ViewHolder holder, int position) {
        // get a copy of holder fields
        final CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        // Widened to long so it can be compared with the task's startTime and passed as the task's
        // Long parameter.
        final long positionId = position;
        ImageView thumbnail = viewHolder.thumbnail;
        final PhotoItem album = items.get(position);

        // get the valid data task
        Drawable drawable;
        BitmapLoadTask task;
        // Only an AsyncDrawable can name a task; its weak reference yields null once the task is
        // gone, and then a fresh load starts.
        if (thumbnail != null && (drawable = thumbnail.getDrawable()) instanceof BitmapLoadTask.AsyncDrawable) {
            task = ((BitmapLoadTask.AsyncDrawable) drawable).taskRef.get();
        } else {
            task = null;
        }
        boolean doInvalid = true;
        if (task != null) {
            // A startTime of 0 counts as unset, so position 0 always reloads; a view bound at 3
            // and rebound at 7 cancels the task for 3.
            if (task.startTime == 0 || task.startTime != positionId) {
                // invalid data, cancel
                task.cancel();
            }
            else {
                // The same position is already loading into this view, so the running task is kept
                // and no second load starts.
                doInvalid = false;
            }
        }

        // start a task to load in background
        if (doInvalid) {
            task = new BitmapLoadTask(context, thumbnail, album, imageSize);
            // The placeholder drawable holds the new task, so the next bind of this view can find
            // it.
            BitmapLoadTask.AsyncDrawable concurrentDrawable = new BitmapLoadTask.AsyncDrawable(context.getResources(), placeholderBitmap, task);
            // The view is pointed at the new task before it starts, so it already names that task
            // when the load begins.
            thumbnail.setImageDrawable(concurrentDrawable);
            // The position is the task's only parameter and ties the result to this row.
            task.execute2(new Long[]{positionId});
        }
    }
}
