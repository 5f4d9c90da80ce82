package listener;

import adapter.EffectAdapter;
import sweet.selfie.leading.MaskFragment;

/**
 * A tap in the texture list shows the footer with its strength bar.
 */
public final class OverlaySelectListener implements EffectAdapter.OnItemSelected {
    public final MaskFragment fragment;

    public OverlaySelectListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.supportFooter.setVisibility(android.view.View.VISIBLE);
    }
}
