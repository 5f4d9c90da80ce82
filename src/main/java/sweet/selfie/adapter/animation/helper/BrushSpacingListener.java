/*
 * Seek bar callback for brush spacing. It converts progress into a whole-number spacing
 * percentage, applies it to the preview view and shows the same number with " %" on the label.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushSpacingListener — SeekBarListener for Brush Spacing %.
 */
public final class BrushSpacingListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushSpacingListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 10 and 200 go to the mapper. Unlike the opacity slider, the label here shows
        // the mapped value rather than the raw progress.
        int spacing = (int) fragment.mapProgressToValue(progress, 10.0f, 200.0f);
        fragment.previewView.clearLayer();
        fragment.previewView.setPercentSpacing(spacing);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(spacing, " %", label);
    }
}
