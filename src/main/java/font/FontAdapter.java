/*
 * Shows each font file name as a square "Aa" sample set in that font, and lets a tap choose one. A
 * click on a holder passes its current adapter position to listener.onFontSelected.
 * setSelectedPosition stores the new highlight and only reports the old and new positions to
 * onSelectionChanged. The adapter sends no change notice itself, so a highlight appears when the
 * affected rows are bound again.
 */
package font;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.FontUtils;

/**
 * The fonts of assets/font_text as a list of samples, each drawn in its own font. A tap reports
 * the position; setSelectedPosition moves the highlight.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public interface ItemSelectListener {
        void onSelectionChanged(int oldPosition, int newPosition);

        void onFontSelected(int position);
    }

    public final String[] fontNames;
    public final Context context;
    public ItemSelectListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public FontAdapter(String[] fontNames, Context context) {
        // A null array becomes an empty one, so getItemCount returns 0 instead of failing.
        this.fontNames = fontNames == null ? new String[0] : fontNames;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (listener != null) {
            listener.onSelectionChanged(old, position);
        }
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 56 dp converted to pixels; e.g. at density 2.0, Math.round(112.0) gives a 112 px square
        // cell.
        int size = Math.round(56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText("Aa");
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(FontUtils.getFontFile(context, "font_text/" + fontNames[position]));
        // Both branches set the background because views are recycled: 0 clears a highlight left
        // from an earlier row.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(Color.BLUE);
        } else {
            holder.itemView.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public FontViewHolder(TextView itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // NO_POSITION is returned while the holder is removed or its position is pending,
                // so such clicks are dropped.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onFontSelected(getAdapterPosition());
                }
            });
        }
    }
}
