/*
 * Forwards seek bar progress to the selected sticker's text data as its blur-shadow value, then
 * redraws the sticker. When the fragment has no selected sticker, the change is dropped.
 */
package sweet.selfie.program.advance;

import android.widget.SeekBar;

import sticker.StickerView;

public final class BlurShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public BlurShadowSeekListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView != null) {
            // Progress goes to setBlurShadow unscaled, so the seek bar's range is the blur range.
            stickerView.getTextData().setBlurShadow(i);
            stickerView.invalidate();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
