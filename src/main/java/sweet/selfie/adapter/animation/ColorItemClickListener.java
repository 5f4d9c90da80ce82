/*
 * Click handler shared by both views of a color row; it reads the holder's current adapter
 * position at click time and reports that position and the item's color string to the adapter's
 * selection listener.
 */
package sweet.selfie.adapter.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorItemClickListener implements View.OnClickListener {
    public final int position;
    public final ColorListAdapter.ColorViewHolder holder;

    public ColorItemClickListener(ColorListAdapter.ColorViewHolder holder, int position) {
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Holders that are being removed or are not yet laid out report NO_POSITION (-1); without
        // this return, items.get(-1) would throw.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Code 0 comes from the color card and code 1 from the "none" image; both branches send
        // the same callback, so a "none" row reports the string "none".
        switch (position) {
            case 0: {
                holder.getColorAdapter().listener.onColorSelected(
                        holder.getAdapterPosition(),
                        holder.getColorAdapter().items.get(holder.getAdapterPosition()).color
                );
                break;
            }
            default: {
                holder.getColorAdapter().listener.onColorSelected(
                        holder.getAdapterPosition(),
                        holder.getColorAdapter().items.get(holder.getAdapterPosition()).color
                );
                break;
            }
        }
    }
}
