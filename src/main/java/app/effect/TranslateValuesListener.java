/*
 * Passes raw seek bar progress, unscaled, to the fragment's overlayEffectView as its translate
 * value. It does this for user and programmatic changes alike.
 */
package app.effect;

import app.seekbar.SeekBarListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class TranslateValuesListener extends SeekBarListener {
    public final EffectFragment fragment;

    public TranslateValuesListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        // This targets overlayEffectView, not the secondaryOverlayView used for list previews, so
        // thumbnails keep their fixed translate value of 10.
        fragment.overlayEffectView.setTranslateValues(progress);
    }
}
