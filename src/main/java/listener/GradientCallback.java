package listener;

import adapter.EffectAdapter;
import sweet.selfie.leading.MaskFragment;

/**
 * The gradient picked in the list is laid over the photo.
 */
public final class GradientCallback implements EffectAdapter.OnItemSelected {
    public final MaskFragment fragment;

    public GradientCallback(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.gradientIndex = position;
        fragment.renderResult();
    }
}
