package sweet.selfie.program.advance;

import app.seekbar.SeekBarListener;
import sticker.StickerView;

public final class StrokeWidthSeekListener extends SeekBarListener {
    public final TextFragment fragment;

    public StrokeWidthSeekListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onValueChanged(int i, boolean z) {
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView == null) {
            return;
        }
        // Each progress step adds 0.2 to the stroke width, so 50 gives 10. Without a selected
        // sticker the change is ignored.
        stickerView.getTextData().setStrokeWidth(20.0f * i / 100.0f + 0.0f);
        stickerView.invalidate();
    }
}
