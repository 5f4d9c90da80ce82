/*
 * Shows each MenuItem as a white centred label with its icon above it. A click reports the
 * holder's current position to menuClickListener, which may be set or replaced at any time because
 * it is read on every click.
 */
package menu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A grid of menu entries (icon over label); a tap hands the position to menuClickListener.
 */
public class EffectMenuAdapter extends RecyclerView.Adapter<EffectMenuAdapter.Holder> {

    public interface MenuClickListener {
        void onMenuSelected(int position);
    }

    /**
     * Used as the context for new item views.
     */
    public final FragmentActivity activity;
    public final ArrayList<MenuItem> items;
    public MenuClickListener menuClickListener;

    public EffectMenuAdapter(FragmentActivity activity, ArrayList<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        textView.setPadding(8, 8, 8, 8);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItem item = items.get(position);
        holder.textView.setText(item.label);
        // Only iconRes is bound here; the top slot puts the icon above the label.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        // The listener is replaced on every bind. It reads the position at click time, so the
        // index stays right after items move.
        holder.textView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Clicks are ignored while the position is pending or the holder has been removed.
            if (index != RecyclerView.NO_POSITION && menuClickListener != null) {
                menuClickListener.onMenuSelected(index);
            }
        });
    }

    /**
     * Static, so a holder keeps no reference to its adapter.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
