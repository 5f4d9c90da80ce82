/*
 * Builds each row in code as a vertical LinearLayout with an ImageView first and a TextView
 * second, and ItemHolder relies on that child order. The selected row shows iconSelectedRes and,
 * when selectedColorRes is set, that label colour. useToolLayout and itemLayoutParams are read
 * only in onCreateViewHolder, so they must be set before rows are created. A tap moves the
 * selection, or clears it on a second tap, and then reports the position.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import menu.MenuItem;

/**
 * Icon-and-label list of menu items. A tap selects the item and reports its position to
 * itemSelectCallback; selectedPosition -1 means nothing is selected.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ItemHolder> {
    public Context context;
    public ArrayList<MenuItem> items;
    public int selectedPosition = -1;
    public String screenName;
    public ItemSelectCallback itemSelectCallback;
    public LinearLayout.LayoutParams itemLayoutParams;
    public boolean useToolLayout;
    public boolean keepSelection;
    /**
     * 0 means no colour resource, so the selected label stays white like the rest.
     */
    public int selectedColorRes;

    public interface ItemSelectCallback {
        void onItemSelected(int position);
    }

    public EffectAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView label;

        public ItemHolder(LinearLayout view) {
            super(view);
            // These casts depend on onCreateViewHolder adding the icon before the label.
            icon = (ImageView) view.getChildAt(0);
            label = (TextView) view.getChildAt(1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Without keepSelection a second tap on the selected item clears the selection.
            if (position == selectedPosition && !keepSelection) {
                setSelectedPosition(-1);
            } else {
                setSelectedPosition(position);
            }
            if (itemSelectCallback != null) {
                // The tapped position is reported even when the tap cleared the selection; the
                // receiver can tell the two cases apart only by reading selectedPosition, which is
                // -1 after a clear.
                itemSelectCallback.onItemSelected(position);
            }
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // At density 3.0 the tool layout gives 36 px padding and a 96 px icon; the other layout
        // gives 18 px and 84 px.
        int padding = (int) ((useToolLayout ? 12 : 6) * density);
        view.setPadding(padding, padding, padding, padding);
        int iconSize = (int) ((useToolLayout ? 32 : 28) * density);
        view.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses sp.
        label.setTextSize(useToolLayout ? 11 : 12);
        view.addView(label, new LinearLayout.LayoutParams(-2, -2));
        // -2 is WRAP_CONTENT; when itemLayoutParams is given, its width, height and margins are
        // copied into a new RecyclerView.LayoutParams for each row.
        view.setLayoutParams(itemLayoutParams != null ? new RecyclerView.LayoutParams(itemLayoutParams)
                : new RecyclerView.LayoutParams(-2, -2));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MenuItem item = items.get(position);
        boolean selected = position == selectedPosition;
        holder.icon.setImageResource(selected ? item.iconSelectedRes : item.iconRes);
        holder.label.setText(item.label);
        holder.label.setTextColor(selected && selectedColorRes != 0
                ? ContextCompat.getColor(context, selectedColorRes) : 0xFFFFFFFF);
        // Sets the view's selected state as well, so selector drawables on the row can react to
        // it.
        holder.itemView.setSelected(selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
