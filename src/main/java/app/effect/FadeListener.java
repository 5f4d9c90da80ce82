/*
 * Slider listener that, only when its boolean flag is true, sets the fragment effect view's fade
 * from the progress passed through scaleProgress with bounds 0 and 255.
 */
package app.effect;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import app.seekbar.SeekBarListener;

public final class FadeListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FadeListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean z) {
        if (z) {
            fragment.mainEffectView.setFadeFocal(fragment.scaleProgress(i, 0.0f, 255.0f));
        }
    }
}
