/*
 * Lists each EffectItem's name as a text row, yellow for the selected position and white for the
 * others. A tap does not move the highlight itself; it only passes the position to
 * listener.selectSticker. The highlight moves only through selectItem, which repaints both rows
 * and scrolls layoutManager to the new one.
 */
package adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.geometry.ItemClickListener;
import model.EffectItem;

/**
 * The preset names above a layer list; a tap hands the preset's position to the listener.
 */
public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.Holder> {
    public final ArrayList<EffectItem> items;
    public final ItemClickListener listener;
    public final LinearLayoutManager layoutManager;
    /**
     * Starts at 0 by Java default, so the first name is yellow until selectItem is called.
     */
    public int selectedPosition;

    public SubMenuAdapter(ArrayList<EffectItem> items, ItemClickListener listener, LinearLayoutManager layoutManager) {
        this.items = items;
        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    public void selectItem(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
        // Scrolls so the chosen row is visible; layoutManager must be the one attached to this
        // list for this to have any effect.
        layoutManager.scrollToPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Raw pixels, not dp, so the rows look smaller on denser screens.
        textView.setPadding(24, 12, 24, 12);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.textView.setText(items.get(position).name);
        holder.textView.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        holder.textView.setOnClickListener(v -> {
            // A tap during a list change, when the row has no position, is ignored.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                listener.selectSticker(index);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
