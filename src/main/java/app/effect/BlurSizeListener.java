/*
 * Slider listener that, only when its boolean flag is true, sets the fragment effect view's focal
 * size from the progress passed through scaleProgress with bounds 1 and 300.
 */
package app.effect;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import app.seekbar.SeekBarListener;

public final class BlurSizeListener extends SeekBarListener {
    public final EffectFragment fragment;

    public BlurSizeListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int i, boolean z) {
        if (z) {
            fragment.mainEffectView.setSizeFocal(fragment.scaleProgress(i, 1.0f, 300.0f));
        }
    }
}
