/*
 * Sets the texture layer's paint alpha from the bar and reloads the picture.
 */
package listener;

import android.widget.SeekBar;

import sweet.selfie.leading.MaskFragment;

/**
 * Texture strength: the texture layer is drawn at progress percent.
 */
public final class TextureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MaskFragment fragment;

    public TextureSeekListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer math maps 0–100 onto alpha 0–255, e.g. 50 → 127 and 100 → 255.
        fragment.texturePaint.setAlpha(progress * 255 / 100);
        // The layer is redrawn through the load task, not only repainted.
        fragment.startLoadTask();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
