/*
 * Maps seek bar progress from user drags into the range 0 to 1 and writes it straight into the
 * main BlurView's coverMotionWidth field.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FocalStrengthListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FocalStrengthListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        if (fromUser) {
            EffectFragment fragment = this.fragment;
            BlurView blurView = fragment.mainEffectView;
            float scaledFadeFocal = fragment.scaleProgress(progress, 0.0F, 1.0F);
            // This is a plain field write with no setter.
            blurView.coverMotionWidth = scaledFadeFocal;
            // restartTask is called after the write, so the restarted task sees the new width.
            blurView.restartTask();
        }
    }
}
