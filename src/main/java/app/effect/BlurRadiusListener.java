/*
 * Maps seek bar progress onto the main BlurView's blur radius, using EffectFragment.scaleProgress
 * with bounds 0 and 0.1.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class BlurRadiusListener extends SeekBarListener {
    public final EffectFragment fragment;

    public BlurRadiusListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // Only user drags reach the view; programmatic progress changes leave the blur radius as
        // it is.
        if (fromUser) {
            EffectFragment fragment = this.fragment;
            float scaledBlurRadius = fragment.scaleProgress(progress, 0.0F, 0.1F);
            BlurView blurView = fragment.mainEffectView;
            blurView.setValueBlurRadius(scaledBlurRadius);
        }
    }
}
