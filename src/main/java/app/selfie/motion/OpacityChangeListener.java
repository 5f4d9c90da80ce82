/*
 * Forwards seek-bar moves to the selected callout's opacity and writes the value into the
 * fragment's tvOpacityCount label through showValueWithUnit. The start-tracking and stop-tracking
 * callbacks do nothing.
 */
package app.selfie.motion;

import android.widget.SeekBar;

import app.blur.CalloutView2;
import sweet.selfie.home.CalloutDetailsFragment;

public final class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final CalloutDetailsFragment parentFragment;

    public OpacityChangeListener(CalloutDetailsFragment calloutDetailsFragment) {
        this.parentFragment = calloutDetailsFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act; when code calls setProgress, fromUser is false and both the callout
        // and the label stay untouched.
        if (fromUser) {
            CalloutView2 callout = parentFragment.selectedCallout;
            if (callout != null) {
                callout.setOpacity(progress);
                com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, "", parentFragment.tvOpacityCount);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
