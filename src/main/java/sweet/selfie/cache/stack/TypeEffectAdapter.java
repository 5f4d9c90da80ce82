/*
 * Builds one row per EffectItem and fills its thumbnail according to the mode read, at bind time,
 * from the fragment held by listener. onCreateViewHolder builds the row in code: a square frame
 * stacking a GL surface, an ImageView and a progress spinner, with the name below.
 * onBindViewHolder shows either the GL surface or the ImageView, then passes the drawing to a
 * callback or posted task built from the position, the holder and listener. selectedPosition marks
 * the yellow name, and selectItem moves it and rebinds both the old and new rows.
 */
package sweet.selfie.cache.stack;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

import adapters.EffectAdapter;
import app.effect.EffectPreviewTask;
import app.effect.FilterPresetCallback;
import app.effect.FragmentFilterCallback;
import app.effect.FragmentListener;
import model.EffectItem;
import sweet.selfie.popup.delegate.roles.EffectFragment;

/**
 * The effect screen's list of effects with a thumbnail each, drawn for the fragment's current
 * mode: the CGE filter on a small GL view for FT (mode 0) and BT (mode 2), the blur (mode 1) or
 * glitch (mode 5) preview drawn on the thumbnail, the photo itself for art (mode 4). A tap
 * selects the item and hands its position to selectListener.
 */
public class TypeEffectAdapter extends RecyclerView.Adapter<TypeEffectAdapter.ViewHolder> {
    public ArrayList<EffectItem> items;
    public final FragmentListener listener;
    public EffectAdapter.ItemSelectCallback selectListener;
    /**
     * Holds the row that was selected before the last selectItem call, and -1 until then.
     */
    public int previousPosition = -1;
    public int selectedPosition = 0;
    /** Set when the chosen effect shows its own slider (or none) instead of the default one. */
    public boolean skipDefaultSlider;

    /** What a row reports to: the fragment's FragmentListener. */
    public interface EffectItemListener {
    }

    public TypeEffectAdapter(ArrayList<EffectItem> items, FragmentListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * The old selection is recorded before it is overwritten, so both rows are rebound: the old
     * name turns white again and the new one yellow.
     */
    public void selectItem(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imvEffect;
        public final ImageGLSurfaceView imageGL;
        public final View imvLoading;
        public final TextView tvName;

        public ViewHolder(View view, ImageView imvEffect, ImageGLSurfaceView imageGL, View imvLoading, TextView tvName) {
            super(view);
            this.imvEffect = imvEffect;
            this.imageGL = imageGL;
            this.imvLoading = imvLoading;
            this.tvName = tvName;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row has no place in the adapter, so the tap is
            // dropped then, and also when no selectListener is set.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && selectListener != null) {
                selectListener.onItemSelected(position);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The thumbnail is 64 dp square: at density 3.0 that is 192 px, which gives 12 px side
        // padding and a 96 px spinner.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setPadding(size / 16, 0, size / 16, 0);
        FrameLayout frame = new FrameLayout(context);
        ImageGLSurfaceView imageGL = new ImageGLSurfaceView(context, null);
        ImageView imvEffect = new ImageView(context);
        imvEffect.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ProgressBar loading = new ProgressBar(context);
        frame.addView(imageGL, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(imvEffect, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(loading, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        row.addView(frame, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(11);
        row.addView(name, new LinearLayout.LayoutParams(-2, -2));
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the row is as wide as its content and as
        // tall as the list.
        row.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
        return new ViewHolder(row, imvEffect, imageGL, loading, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EffectFragment fragment = listener.fragment;
        holder.tvName.setText(items.get(position).name);
        // Rows are reused, so the colour and visibilities are set again on every bind.
        holder.tvName.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        holder.imvLoading.setVisibility(View.VISIBLE);
        int mode = fragment.mode;
        // Modes 0 and 2 draw through the GL surface and every other mode through the ImageView, so
        // exactly one of the two is visible.
        boolean gl = mode == 0 || mode == 2;
        holder.imageGL.setVisibility(gl ? View.VISIBLE : View.GONE);
        holder.imvEffect.setVisibility(gl ? View.GONE : View.VISIBLE);
        if (mode == 0) {
            // The GL surface may not exist yet at bind time, so the filter work is attached to its
            // surface-created callback.
            holder.imageGL.setSurfaceCreatedCallback(new FilterPresetCallback(position, holder, listener));
        } else if (mode == 2) {
            holder.imageGL.setSurfaceCreatedCallback(new FragmentFilterCallback(position, holder, listener));
        } else if (mode == 1) {
            // Posting runs the preview after the bind returns. The last argument picks the preview
            // kind: 0 here and 1 for mode 5.
            holder.imvEffect.post(new EffectPreviewTask(position, listener, holder, 0));
        } else if (mode == 5) {
            holder.imvEffect.post(new EffectPreviewTask(position, listener, holder, 1));
        } else {
            // Any other mode, 3 or 4 alike, shows the fragment's scaledBitmap unchanged and hides
            // the spinner at once.
            holder.imvEffect.setImageBitmap(fragment.scaledBitmap);
            holder.imvLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
