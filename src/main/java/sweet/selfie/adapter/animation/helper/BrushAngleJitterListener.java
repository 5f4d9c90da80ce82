/*
 * Seek bar callback that converts slider progress into a brush angle jitter in whole degrees,
 * applies it to the fragment's preview view and shows it with a degree sign on the label.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushAngleJitterListener — SeekBarListener for Brush Angle Jitter.
 */
public final class BrushAngleJitterListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushAngleJitterListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 0 and 180 go to the fragment's mapper, and the int cast truncates the float
        // result toward zero, so 45.9 becomes 45.
        int angleJitter = (int) fragment.mapProgressToValue(progress, 0.0f, 180.0f);
        fragment.previewView.clearLayer();
        fragment.previewView.setAngleJitter(angleJitter);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(angleJitter, "°", label);
    }
}
