/*
 * Seek bar callback for the brush size jitter range. It shows the raw progress as a percentage,
 * clears the preview layer and hands a mapped float jitter to the preview view.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushJitterListener — SeekBarListener for Brush Size Jitter range.
 */
public final class BrushJitterListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushJitterListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The label shows the unmapped progress followed by " %", so it does not show the float
        // that is passed to the view.
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, " %", label);
        fragment.previewView.clearLayer();
        // The bounds are given high to low, 1.0 then 0.3, and the float is passed on without
        // rounding.
        float jitter = fragment.mapProgressToValue(progress, 1.0f, 0.3f);
        fragment.previewView.setRangeSizeJitter(jitter);
    }
}
