/*
 * Turns seek bar progress into letter spacing on the selected sticker's text paint and redraws the
 * sticker.
 */
package sweet.selfie.program.advance;

import android.os.Build;
import android.widget.SeekBar;

import sticker.StickerView;

public final class LetterSpacingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public LetterSpacingSeekListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView != null) {
            // Paint.setLetterSpacing needs API 21, so older devices only redraw. Spacing is in ems
            // at i/100, so progress 50 gives 0.5 em.
            if (Build.VERSION.SDK_INT >= 21) {
                stickerView.getTextData().textPaint.setLetterSpacing(((((float) i) * 1.0f) / 100.0f) + 0.0f);
            }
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
