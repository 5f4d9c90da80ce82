/*
 * Maps seek bar progress onto the main BlurView's fade focal value within 0 to 255. Unlike
 * FadeFocalListener, it also reacts to progress set from code.
 */
package app.effect;

import app.blur.BlurView;
import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FadeFocalSeekListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FadeFocalSeekListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // There is no fromUser check, so each setProgress call from code also pushes a new fade
        // value into the view.
        EffectFragment fragment = this.fragment;
        float scaledFadeFocal = fragment.scaleProgress(progress, 0.0F, 255.0F);
        BlurView blurView = fragment.mainEffectView;
        blurView.setFadeFocal(scaledFadeFocal);
    }
}
