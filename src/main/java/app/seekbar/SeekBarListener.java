package app.seekbar;

import android.widget.SeekBar;
import android.widget.TextView;

public abstract class SeekBarListener implements SeekBar.OnSeekBarChangeListener  {

    public TextView valueView;

    /**
     * Subclasses get every change, including programmatic ones. The label updates only for user
     * changes while valueView is set.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onValueChanged(progress, fromUser);
        if (fromUser && valueView != null){
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress,"",valueView);
        }
    }

    public abstract void onValueChanged(int progress, boolean fromUser);

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
