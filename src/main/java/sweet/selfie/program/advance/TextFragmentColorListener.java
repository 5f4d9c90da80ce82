/*
 * Applies a color chosen from a color list to the selected sticker. Index 0 sets the stroke color
 * and any other index sets the shadow color. After a change the sticker redraws and the matching
 * adapter marks position i as selected. With no sticker or no text data, nothing changes,
 * including the adapter selection.
 */
package sweet.selfie.program.advance;

import android.graphics.Color;

import sticker.StickerView;
import sweet.selfie.adapter.animation.ColorListAdapter;

public final class TextFragmentColorListener implements ColorListAdapter.OnColorSelectedListener {
    public final int index;
    public final TextFragment fragment;

    public TextFragmentColorListener(TextFragment textFragment, int i) {
        this.index = i;
        this.fragment = textFragment;
    }

    @Override
    public final void onColorSelected(int i, String str) {
        if (this.index != 0) {
            TextFragment textFragment = this.fragment;
            if (textFragment.selectedSticker != null && textFragment.selectedSticker.getTextData() != null) {
                StickerView stickerView = textFragment.selectedSticker;
                // The "none" entry sets shadow color 0, which is fully transparent. Any other
                // string goes through Color.parseColor, which throws IllegalArgumentException for
                // a format it cannot parse.
                if (str.equals("none")) {
                    stickerView.getTextData().setColorShadow(0);
                } else {
                    stickerView.getTextData().setColorShadow(Color.parseColor(str));
                }
                stickerView.invalidate();
                textFragment.shadowColorAdapter.setSelectedPosition(i);
            }
        } else {
            TextFragment textFragment2 = this.fragment;
            if (textFragment2.selectedSticker != null && textFragment2.selectedSticker.getTextData() != null) {
                StickerView stickerView2 = textFragment2.selectedSticker;
                // For stroke, "none" maps to -1 rather than 0. The click listener treats -1 as no
                // stroke and replaces it with black when the stroke panel opens.
                if (str.equals("none")) {
                    stickerView2.getTextData().setStrokeColor(-1);
                } else {
                    stickerView2.getTextData().setStrokeColor(Color.parseColor(str));
                }
                stickerView2.invalidate();
                textFragment2.strokeColorAdapter.setSelectedPosition(i);
            }
        }
    }
}
