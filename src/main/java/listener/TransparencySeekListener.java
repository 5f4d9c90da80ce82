/*
 * Sets the light overlay paint's alpha from the bar and reloads the picture.
 */
package listener;

import android.widget.SeekBar;

import sweet.selfie.leading.MaskFragment;

/**
 * Light strength: the overlay layer is drawn at progress percent.
 */
public final class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MaskFragment fragment;

    public TransparencySeekListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0–100 scales to alpha 0–255 with integer division, e.g. 30 → 76.
        fragment.overlayPaint.setAlpha(progress * 255 / 100);
        // The new alpha only shows after the load task renders again.
        fragment.startLoadTask();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
