package sweet.selfie.program.advance;

import android.widget.SeekBar;

import sticker.StickerView;

public final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public AlphaSeekListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView == null) {
            return;
        }
        // Without a selected sticker the change is ignored. Progress goes to setAlpha unscaled, so
        // the seek bar's maximum sets the highest alpha.
        stickerView.getTextData().setAlpha(i);
        stickerView.invalidate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
