/*
 * Puts the hardness slider value in the fragment's label and passes each change to the fragment's
 * listener. When the drag ends, it calls onSizeChangeFinished.
 */
package sweet.selfie.adapter.animation;

import android.widget.SeekBar;

/**
 * Listener for the hardness SeekBar in EraserFragment.
 */
public final class EraserHardnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserFragment owner;

    public EraserHardnessSeekBarListener(EraserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.hardnessLabel.setText(String.valueOf(progress));
        // fromUser is not checked, so changes made in code also reach the listener.
        owner.listener.onHardnessChanged(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        owner.listener.onSizeChangeFinished();
    }
}
