/*
 * Binds a list of color items to swatch rows, each showing either a colored card or, for the value
 * "none", an icon, plus a selection frame. Binding reads selectedPosition, tintColor and
 * backgroundRes, so callers change these fields and then have rows redrawn; setSelectedPosition
 * does both for the selection. Clicks flow from ColorViewHolder through ColorItemClickListener to
 * the listener field, which must be assigned before a row is tapped.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import java.util.List;

public final class ColorListAdapter extends RecyclerView.Adapter {
    public OnColorSelectedListener listener;
    public List<ColorItem> items;

    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    public int selectedPosition = -1;
    /**
     * A color resource id, not a color value; 0 leaves the "none" icon untinted.
     */
    public int tintColor = 0;
    public int backgroundRes = 0;
    public Context context;

    public interface OnColorSelectedListener {
        void onColorSelected(int position, String colorInfo);
    }

    public ColorListAdapter(List<ColorItem> items) {
        this.items = items;
    }

    /**
     * Rebinds both the old and the new row so the highlight moves; passing the current position
     * rebinds that one row twice.
     */
    public final void setSelectedPosition(int newSelectedPosition) {
        final int oldSelectedPosition = selectedPosition;
        selectedPosition = newSelectedPosition;
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        ColorItem colorItem = items.get(position);

        String color = colorItem.color;
        // Any other string goes to Color.parseColor, which throws IllegalArgumentException for
        // text it cannot parse, such as a color without its leading "#".
        if (color.equals("none")) {
            holder.noneView.setVisibility(View.VISIBLE);

            if (tintColor != 0) {
                // MULTIPLY scales each icon pixel by the tint, so white areas take the tint color
                // and black stays black.
                holder.noneView.setColorFilter(ContextCompat.getColor(context, tintColor), PorterDuff.Mode.MULTIPLY);
            }

            // Hide the colored card because it's the "none" case.
            holder.cardView.setVisibility(View.INVISIBLE);
        } else {
            // It's an actual color (not "none")
            holder.noneView.setVisibility(View.INVISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);

            // Set the card's background to the parsed color
            holder.cardView.setCardBackgroundColor(Color.parseColor(color));
        }

        if (backgroundRes != 0) {
            holder.selectView.setBackgroundResource(backgroundRes);
        }

        // Runs after the backgroundRes step and always sets the frame background, so either the
        // highlight drawable or transparency is what remains.
        if (position == selectedPosition) {
            holder.selectView.setBackgroundResource(R.drawable.qjbg_select_color);
        } else {
            holder.selectView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept because onBindViewHolder needs a Context to resolve tintColor, and a holder is
        // always created before it is bound.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.qjitem_color_callout, parent, false);
        return new ColorViewHolder(view);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public View selectView;
        public ImageView noneView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.colorItem);
            selectView = itemView.findViewById(R.id.viewSelect);
            noneView = itemView.findViewById(R.id.noneView);
            // Codes 0 and 1 tell the two click sources apart; both end in the same selection
            // callback.
            cardView.setOnClickListener(new ColorItemClickListener(this, 0));
            noneView.setOnClickListener(new ColorItemClickListener(this, 1));
        }

        // The adapter that created this holder
        public ColorListAdapter getColorAdapter() {
            return ColorListAdapter.this;
        }
    }
}
