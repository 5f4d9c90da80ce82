/*
 * Maps seek bar progress onto the blur focal value of the fragment's main BlurView, using
 * EffectFragment.scaleProgress with bounds 0 and 0.002.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class BlurFocalListener extends SeekBarListener {
    public final EffectFragment fragment;

    public BlurFocalListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // Progress set from code is ignored, so moving the bar programmatically does not write a
        // value back into the view.
        if (fromUser) {
            EffectFragment fragment = this.fragment;
            float scaledBlurFocal = fragment.scaleProgress(progress, 0.0F, 0.002F);
            BlurView blurView = fragment.mainEffectView;
            blurView.setBlurFocal(scaledBlurFocal);
        }
    }
}
