/*
 * Passes the EffectFragment into TypeEffectAdapter as its item listener. EffectPreviewTask and the
 * surface callbacks reach the fragment through this field.
 */
package app.effect;

import sweet.selfie.cache.stack.TypeEffectAdapter;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FragmentListener implements TypeEffectAdapter.EffectItemListener {
    public final EffectFragment fragment;

    public FragmentListener(EffectFragment fragment) {
        this.fragment = fragment;
    }
}
