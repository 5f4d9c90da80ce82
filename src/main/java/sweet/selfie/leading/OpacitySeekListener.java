/*
 * Maps the opacity bar onto the alpha of the fragment's blendPaint, then redraws the result.
 */
package sweet.selfie.leading;

import android.widget.SeekBar;

/**
 * Gradient opacity: the gradient is blended at progress percent.
 */
public final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MaskFragment fragment;

    public OpacitySeekListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts percent to a 0..255 alpha, truncated: 50 gives 127 and 100 gives 255. It is set
        // before renderResult so the redraw uses it.
        fragment.blendPaint.setAlpha(progress * 255 / 100);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, "", fragment.tvOpacityCount);
        fragment.renderResult();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
