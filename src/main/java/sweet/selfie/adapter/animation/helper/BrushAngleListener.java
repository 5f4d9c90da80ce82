/*
 * Seek bar callback that converts slider progress into a whole-degree brush angle, applies it to
 * the fragment's preview view and shows it with a degree sign on the given label.
 */
package sweet.selfie.adapter.animation.helper;

import android.widget.TextView;

import app.seekbar.SeekBarListener;

/**
 * BrushAngleListener — SeekBarListener for Brush Angle.
 */
public final class BrushAngleListener extends SeekBarListener {

    public final TextView label;
    public final DrawImageFragment fragment;

    public BrushAngleListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // The bounds 0 and 360 go to the fragment's mapper, and the int cast drops any fraction,
        // so 359.7 becomes 359.
        int angle = (int) fragment.mapProgressToValue(progress, 0.0f, 360.0f);
        fragment.previewView.clearLayer();
        fragment.previewView.setAngle(angle);
        com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(angle, "°", label);
    }
}
