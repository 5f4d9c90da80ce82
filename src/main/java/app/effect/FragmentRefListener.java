/*
 * A BaseSeekListener that only holds the EffectFragment it was created with; it overrides nothing.
 */
package app.effect;

import app.blur.editor.BaseSeekListener;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FragmentRefListener extends BaseSeekListener {
    public final EffectFragment fragment;

    public FragmentRefListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
