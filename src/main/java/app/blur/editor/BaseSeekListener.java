/*
 * Drives the main effect view's blur from a seek bar by casting itself to FragmentRefListener to
 * reach the owning EffectFragment, whose scaleProgress maps progress onto 1 to 24. An optional
 * label shows the raw progress.
 */
package app.blur.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import app.effect.FragmentRefListener;

import sweet.selfie.popup.delegate.roles.EffectFragment;

/**
 * Subclasses must be FragmentRefListener, or the casts below fail.
 */
public abstract class BaseSeekListener implements SeekBar.OnSeekBarChangeListener {
    public long lastUpdateTime = 0;
    public TextView label;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Throttles updates to at most one per millisecond. onStartTrackingTouch resets the
        // timestamp, so a move in the same millisecond as the touch is skipped.
        if (System.currentTimeMillis() - this.lastUpdateTime > 0) {
            this.lastUpdateTime = System.currentTimeMillis();
            FragmentRefListener listener = (FragmentRefListener) this;
            if (fromUser) {
                // Maps the progress onto a blur value between 1 and 24
                EffectFragment fragment = listener.fragment;
                fragment.mainEffectView.setBlur(fragment.scaleProgress(progress, 1.0f, 24.0f));
            }
        }
        if (fromUser && label != null) {
            com.google.android.gms.ads.identifier.DistanceLabelHelpers.showValueWithUnit(progress, "", label);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the final position again on release, so a value dropped by the throttle still
        // reaches the view.
        int progress = seekBar.getProgress();
        EffectFragment fragment = ((FragmentRefListener) this).fragment;
        fragment.mainEffectView.setBlur(fragment.scaleProgress(progress, 1.0f, 24.0f));
    }
}
