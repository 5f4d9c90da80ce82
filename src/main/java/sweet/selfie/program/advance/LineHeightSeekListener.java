/*
 * Maps seek bar progress to the selected sticker's line height, then refreshes its layout and
 * redraws it.
 */
package sweet.selfie.program.advance;

import android.widget.SeekBar;

import sticker.StickerView;

public final class LineHeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextFragment fragment;

    public LineHeightSeekListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView != null) {
            // Line height is 1.3 × progress − 30. Progress 0 gives −30, 100 gives 100, and about
            // 23 gives roughly 0.
            stickerView.getTextData().setLineHeight(130.0f * i / 100.0f + -30.0f);
            // Layout is refreshed before the redraw here, while the alpha and spacing listeners
            // only invalidate.
            stickerView.updateLayout();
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
