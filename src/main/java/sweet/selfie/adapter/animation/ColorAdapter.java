/*
 * Each item is a plain View sized by item_color_size, whose background is an oval of the colour at
 * that position. The selected swatch gets a white ring. A tap moves the ring only when
 * selectionMode is 0, and in either mode it passes the tapped position to the listener.
 */
package sweet.selfie.adapter.animation;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

/** Colour swatches of the hair and skin colour brush; the picked one has a white ring. */
public final class ColorAdapter extends PresetAdapter {
    public final SlimBodyActivity activity;
    public final RecyclerView recyclerView;
    public final int[] colors;

    public ColorAdapter(SlimBodyActivity activity, RecyclerView recyclerView, int[] colors) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        int size = (int) parent.getResources().getDimension(R.dimen.item_color_size);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(colors[position]);
        if (position == selectedPosition) {
            // The ring is a 4 pixel white stroke around the oval.
            swatch.setStroke(4, 0xFFFFFFFF);
        }
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time, since the bound position can
                // be stale. NO_POSITION means the item is being removed, so the tap is ignored.
                int picked = holder.getAdapterPosition();
                if (picked == RecyclerView.NO_POSITION) {
                    return;
                }
                if (selectionMode == 0) {
                    int previous = selectedPosition;
                    selectedPosition = picked;
                    // Both items rebind, so the ring leaves the old swatch and appears on the new
                    // one. If they are the same item, it simply redraws twice.
                    notifyItemChanged(previous);
                    notifyItemChanged(picked);
                }
                if (listener != null) {
                    listener.onItemSelected(picked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
