/*
 * Maps the hue bar's progress to a rotation on the fragment's GPU filter, shows the value, and
 * redraws the result.
 */
package listener;

import android.widget.SeekBar;

import sweet.selfie.leading.MaskFragment;

/**
 * Gradient hue: progress 0 to 100 turns it through 0 to 360 degrees in the GPU pass.
 */
public final class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MaskFragment fragment;

    public HueSeekListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Worked example: progress 50 gives 180 degrees.
        fragment.gpuFilter.hue = progress * 3.6f;
        // Shows the raw progress, not the degrees, in tvHueCount with an empty unit.
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, "", fragment.tvHueCount);
        fragment.renderResult();
    }

    /**
     * Touch start and stop need no action; every progress change already redraws.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
