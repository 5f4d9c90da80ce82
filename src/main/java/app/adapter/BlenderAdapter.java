/*
 * Shows each FrameItem as a 64 dp thumbnail decoded from its asset file on every bind, on the
 * thread that binds. The adapter keeps a highlighted position, but a tap does not move it. A tap
 * hands the current item and its position to listener, and the owner must call setSelectedPosition
 * to move the white highlight.
 */
package app.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.callback.StickerBindCallback;
import sweet.selfie.adapter.animation.FrameItem;

/**
 * The row of blender backgrounds (asset thumbnails); a tap hands the item to listener.
 */
public final class BlenderAdapter extends RecyclerView.Adapter<BlenderAdapter.Holder> {
    public final ArrayList<FrameItem> items;
    public final FragmentActivity activity;
    public StickerBindCallback listener;
    /**
     * Starts at 0 by Java default, so the first background is highlighted until
     * setSelectedPosition is called.
     */
    public int selectedPosition;

    public BlenderAdapter(ArrayList<FrameItem> items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        // Both rows are notified, so the old one drops its white background and the new one gains
        // it.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, parent.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(4, 4, 4, 4);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FrameItem item = items.get(position);
        // The stream is closed by try-with-resources. If the asset fails to open or read, the
        // trace is printed and the view keeps whatever bitmap it showed before, which may be a
        // recycled row's image.
        try (InputStream in = activity.getAssets().open(item.assetPath)) {
            holder.imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.imageView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Taps do nothing until listener is set; the item is looked up at tap time, so it
            // matches the row's current position.
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.bindItem(items.get(index), index);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
