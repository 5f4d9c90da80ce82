package app.effect;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import welrevia.FocalSeekListener;

public final class FadeListener extends FocalSeekListener {
    public final EffectFragment fragment;

    public FadeListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(int i, boolean z) {
        // Acts only when z is true. The 0 to 255 range matches the starting fade set on selection.
        if (z) {
            fragment.mainEffectView.setFadeFocal(fragment.scaleProgress(i, 0.0f, 255.0f));
        }
    }
}
