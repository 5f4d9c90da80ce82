/*
 * Shows one square thumbnail per drawable resource id and keeps one highlighted position. A tap
 * goes through selectItem, which repaints the old and new rows. It then tells callback and, when
 * set, clickListener the same position, in that order.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of layer thumbnails (drawables by resource id; index 0 is none). A tap selects the item,
 * then tells callback (the layer choice) and clickListener (the panel).
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface OnItemSelected {
        void onItemSelected(int position);
    }

    public final Bitmap sourceBitmap;
    public final int[] resIds;
    public final OnItemSelected callback;
    public final int targetSize;
    public final Context context;
    public final int mode;
    public OnItemSelected clickListener;
    /**
     * Starts at 0 by Java default, so the first item is highlighted before any tap.
     */
    public int selectedPosition;

    public EffectAdapter(Bitmap sourceBitmap, int[] resIds, OnItemSelected callback, int targetSize, Context context, int mode) {
        this.sourceBitmap = sourceBitmap;
        this.resIds = resIds;
        this.callback = callback;
        this.targetSize = targetSize;
        this.context = context;
        this.mode = mode;
    }

    public void selectItem(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old row is notified too, so it loses its white background; if both positions are
        // equal, that row is just redrawn twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 56 dp turned into pixels, e.g. 112 px square at density 2.0; the padding below is in raw
        // pixels, not dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(4, 4, 4, 4);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.imageView.setImageResource(resIds[position]);
        // The white background shows only through the 4 px padding, which gives a border around
        // the selected picture.
        holder.imageView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(v -> {
            // The position is read at tap time, since rows can shift after binding; NO_POSITION,
            // seen while the list is changing, drops the tap.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            selectItem(index);
            // callback is called without a null check, so it must be given; clickListener is
            // optional.
            callback.onItemSelected(index);
            if (clickListener != null) {
                clickListener.onItemSelected(index);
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
