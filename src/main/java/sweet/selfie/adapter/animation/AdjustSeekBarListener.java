package sweet.selfie.adapter.animation;

import android.widget.SeekBar;

/**
 * Stores the slider position for the selected adjustment and, when the user drags, renders it
 * over the working bitmap into the preview.
 */
public final class AdjustSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment fragment;

    public AdjustSeekBarListener(AdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.sliderValues[fragment.selectedIndex] = progress;
        fragment.tvCount.setText(String.valueOf(progress));
        // Menu picks move the bar too; the preview then already shows every filter
        if (fromUser) {
            fragment.preview.setImageBitmap(fragment.renderCurrentFilter());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
