package listener;

import adapter.EffectAdapter;
import sweet.selfie.leading.MaskFragment;

/**
 * A tap in the gradient list shows the footer with its opacity and hue bars.
 */
public final class GradientClickListener implements EffectAdapter.OnItemSelected {
    public final MaskFragment fragment;

    public GradientClickListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.supportFooter.setVisibility(android.view.View.VISIBLE);
    }
}
