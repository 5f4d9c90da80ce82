/*
 * Shows sticker-pack thumbnails in a RecyclerView, decoding each one at bind time from the assets
 * or from a file and scaling it down to at most 128 px wide. selected marks the highlighted cell
 * and starts at position 0, since an int field defaults to 0. setSelected rebinds the old and the
 * new cell so the highlight moves. Each holder reports a tap through the listener's selectSticker
 * with its current adapter position.
 */
package thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.geometry.ItemClickListener;
import sweet.selfie.adapter.animation.FrameItem;

/**
 * The strip of sticker-pack thumbnails; the selected one is highlighted and a tap reports its
 * position.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
    public ArrayList items;
    public final Context context;
    public final ItemClickListener listener;
    public int selected;

    public ThumbAdapter(ArrayList items, Context context, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public void setSelected(int position) {
        int old = selected;
        selected = position;
        // Rebinding the old position clears its grey background. When old equals position, the
        // same cell is simply rebound twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    /** A small copy of the item's image, from the assets or from a file; null when unreadable. */
    public static Bitmap loadThumb(Context context, FrameItem item, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sourceType 0 reads assetPath from the assets; any other value reads filePath from
        // storage.
        if (item.sourceType == 0) {
            try (InputStream in = context.getAssets().open(item.assetPath)) {
                return scaled(BitmapFactory.decodeStream(in, null, options), size);
            } catch (IOException e) {
                return null;
            }
        }
        try (InputStream in = new FileInputStream(item.filePath)) {
            return scaled(BitmapFactory.decodeStream(in, null, options), size);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap scaled(Bitmap bitmap, int size) {
        // Only shrinks: a failed decode, or a bitmap already at most size wide, is returned as is.
        if (bitmap == null || bitmap.getWidth() <= size) {
            return bitmap;
        }
        // The height keeps the aspect ratio in integer maths and is at least 1, so 512x256 at size
        // 128 gives 128x64.
        return Bitmap.createScaledBitmap(bitmap, size, Math.max(1, bitmap.getHeight() * size / bitmap.getWidth()), true);
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 44 dp converted to pixels, which is 88 px at a density of 2.
        int size = Math.round(44 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageBitmap(loadThumb(context, (FrameItem) items.get(position), 128));
        view.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public ThumbHolder(ImageView itemView) {
            super(itemView);
            // The check skips taps on a holder that is no longer bound to an adapter position.
            itemView.setOnClickListener(v -> { if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.selectSticker(getAdapterPosition()); });
        }
    }
}
