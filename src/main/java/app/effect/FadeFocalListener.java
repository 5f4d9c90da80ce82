/*
 * Maps seek bar progress, for user drags only, onto the main BlurView's fade focal value, using
 * scaleProgress with bounds 0 and 255.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FadeFocalListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FadeFocalListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // Progress set from code is skipped, so restoring the bar's position does not change the
        // fade.
        if (fromUser) {
            EffectFragment fragment = this.fragment;
            float scaledFadeFocal = fragment.scaleProgress(progress, 0.0F, 255.0F);
            BlurView blurView = fragment.mainEffectView;
            blurView.setFadeFocal(scaledFadeFocal);
        }
    }
}
