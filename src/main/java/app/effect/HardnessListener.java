/*
 * Slider listener that, only when its boolean flag is true, sets the fragment effect view's
 * hardness from the progress passed through scaleProgress with bounds 0 and 100.
 */
package app.effect;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import app.seekbar.SeekBarListener;

public final class HardnessListener extends SeekBarListener {
    public final EffectFragment fragment;

    public HardnessListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean z) {
        if (z) {
            fragment.mainEffectView.setHardness(fragment.scaleProgress(i, 0.0f, 100.0f));
        }
    }
}
