package app.effect;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import welrevia.FocalSeekListener;

public final class HardnessListener extends FocalSeekListener {
    public final EffectFragment fragment;

    public HardnessListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(int i, boolean z) {
        // Acts only when z is true. The 0 to 100 range must match the starting hardness set on
        // selection.
        if (z) {
            fragment.mainEffectView.setHardness(fragment.scaleProgress(i, 0.0f, 100.0f));
        }
    }
}
