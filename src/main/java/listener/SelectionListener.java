package listener;

import adapter.EffectAdapter;
import sweet.selfie.leading.MaskFragment;

/**
 * The light overlay picked in the list becomes the overlay layer.
 */
public final class SelectionListener implements EffectAdapter.OnItemSelected {
    public final MaskFragment fragment;

    public SelectionListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.effectParameter.selectedOverlayIndex = position;
        fragment.startLoadTask();
    }
}
