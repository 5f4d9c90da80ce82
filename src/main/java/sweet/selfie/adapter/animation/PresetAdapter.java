package sweet.selfie.adapter.animation;

import androidx.recyclerview.widget.RecyclerView;

/** A row of presets that tells its listener which one was picked. */
public abstract class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemListener {
        void onItemSelected(int position);

        void onValueSelected(int value);
    }

    public int selectedPosition;
    public OnItemListener listener;
    // 0: the adapter moves the highlight on a tap; 1: the listener moves it.
    public int selectionMode;
}
