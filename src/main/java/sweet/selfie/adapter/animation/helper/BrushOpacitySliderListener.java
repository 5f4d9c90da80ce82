/*
 * Seek bar callback for brush opacity. It derives an alpha from the progress for the preview view,
 * while the label keeps showing the raw progress as a percentage.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushOpacitySliderListener — SeekBarListener for Brush Opacity.
 */
public final class BrushOpacitySliderListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushOpacitySliderListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 0 and 255 go to the mapper, and the int cast truncates the float result, so
        // the value set on the preview is a whole number.
        int alpha = (int) fragment.mapProgressToValue(progress, 0.0f, 255.0f);
        fragment.previewView.clearLayer();
        fragment.previewView.setOpacityBrush(alpha);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, " %", label);
    }
}
