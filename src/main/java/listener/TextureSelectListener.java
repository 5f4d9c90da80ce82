package listener;

import adapter.EffectAdapter;
import sweet.selfie.leading.MaskFragment;

/**
 * The texture picked in the list becomes the texture layer.
 */
public final class TextureSelectListener implements EffectAdapter.OnItemSelected {
    public final MaskFragment fragment;

    public TextureSelectListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.effectParameter.selectedTextureIndex = position;
        fragment.startLoadTask();
    }
}
