/*
 * Handles two font list events from the font adapter: moving the row highlight between positions,
 * and applying a picked font to the selected sticker. The adapter's selected position is set
 * first, even if the sticker is then left unchanged.
 */
package sweet.selfie.program.advance;

import androidx.fragment.app.FragmentActivity;

import com.sweet.camera.selfie.R;

import font.FontAdapter;
import sticker.StickerView;
import util.FontUtils;

public final class FontPickerListener implements FontAdapter.ItemSelectListener {
    public final TextFragment fragment;

    public FontPickerListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onSelectionChanged(int i, int i2) {
        // i is the previously selected position and i2 the new one. A row that is not on screen
        // has no view holder, so it is skipped.
        FontAdapter.FontViewHolder fontViewHolder = (FontAdapter.FontViewHolder) this.fragment.fontsList.findViewHolderForAdapterPosition(i);
        if (fontViewHolder != null) {
            fontViewHolder.itemView.setBackgroundColor(0);
        }
        FontAdapter.FontViewHolder fontViewHolder2 = (FontAdapter.FontViewHolder) this.fragment.fontsList.findViewHolderForAdapterPosition(i2);
        if (fontViewHolder2 != null) {
            fontViewHolder2.itemView.setBackgroundResource(R.drawable.qjselected_color_blue);
        }
    }

    @Override
    public final void onFontSelected(int i) {
        this.fragment.fontAdapter.setSelectedPosition(i);
        TextFragment textFragment = this.fragment;
        FragmentActivity fragmentActivity = textFragment.activity;
        StickerView stickerView = textFragment.selectedSticker;
        String[] strArr = textFragment.fontNames;
        // The path is "font_text/" plus fontNames[i]. If FontUtils finds no file for it, or no
        // sticker is selected, the font stays as it was.
        if (stickerView != null && FontUtils.getFontFile(fragmentActivity, "font_text" + "/" + strArr[i]) != null) {
            stickerView.getTextData().setTextFont("font_text" + "/" + strArr[i], fragmentActivity);
            stickerView.invalidate();
        }
    }
}
