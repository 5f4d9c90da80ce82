/*
 * Binds each asset path to a 48dp square ImageView, decoding its bitmap from the assets on every
 * bind. A light grey background marks selectedPosition. Taps only pass the holder's current
 * position to itemClickListener and never move the highlight themselves; callers move it through
 * setSelectedPosition.
 */
package sweet.selfie.adapter.animation;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import sweet.selfie.adapter.animation.helper.DrawImageFragment;

/**
 * A grid of asset images (brush tips, shapes); a tap hands the position to itemClickListener.
 */
public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {
    public final List<String> assetPaths;
    public DrawImageFragment.OnColorPickedListener itemClickListener;
    public int selectedPosition;

    public ImageListAdapter(List<String> assetPaths) {
        this.assetPaths = assetPaths;
    }

    /**
     * Both the old and new items rebind so the grey background moves. selectedPosition starts at
     * 0.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 48dp is converted to pixels; for example, density 3 gives 144 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, parent.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding is in raw pixels, not dp.
        imageView.setPadding(6, 6, 6, 6);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        try (InputStream in = holder.imageView.getContext().getAssets().open(assetPaths.get(position))) {
            // The image is decoded at full size on each bind with no cache. On an IOException the
            // recycled view keeps whatever image it showed before.
            holder.imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.imageView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(v -> {
            // The position is read at tap time, and taps on an item being removed (NO_POSITION)
            // are dropped.
            int index = holder.getAdapterPosition();
            if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                itemClickListener.onColorPicked(index);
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
