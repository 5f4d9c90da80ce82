/*
 * Handles clicks on the text fragment's controls by the index fixed at construction. Index 0 opens
 * the text editor, 1 to 3 open color pickers, 9 cycles text alignment, and the rest switch tool
 * panels through selectTool. Indexes 8 and 10 also give the selected sticker a default stroke or
 * shadow when it has none yet. Every branch reads or changes state held on the fragment, and any
 * index above 11 falls into the last branch.
 */
package sweet.selfie.program.advance;

import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;

import sticker.StickerView;

public final class TextFragmentClickListener implements View.OnClickListener {
    public final int index;
    public final TextFragment fragment;

    public TextFragmentClickListener(TextFragment textFragment, int i) {
        this.index = i;
        this.fragment = textFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i == 0) {
            TextFragment textFragment = this.fragment;
            // Nothing happens without an editor helper. The helper reveals the editor over the
            // sticker container and mask. The mask, support container and header are then hidden,
            // and the fragment container is raised to the front.
            if (textFragment.textEditorHelper != null) {
                textFragment.textEditorHelper.reveal(textFragment.getActivity(), textFragment.stickerContainer, textFragment.mask);
                textFragment.mask.setVisibility(View.INVISIBLE);

                textFragment.textSupportContainer.setVisibility(View.INVISIBLE);

                // Ẩn layoutHeaderSupport khi mở trình soạn thảo
                textFragment.layoutHeaderSupport.setVisibility(View.INVISIBLE);

                // Giữ textFragmentContainer nổi lên trên
                textFragment.textFragmentContainer.bringToFront();

                // The editor callback is notified only when a sticker is selected, and other
                // selections are cleared after it.
                if (textFragment.selectedSticker != null) {
                    ((TextFragment.EditorCallback) textFragment.textEditorHelper.callback).onEditorShown();
                    textFragment.clearOtherSelections();
                }
            }
        } else if (i == 1) {
            TextFragment textFragment2 = this.fragment;
            // Indexes 1 to 3 call the same picker method, each with a different tool id held on
            // the fragment.
            textFragment2.showColorPicker(textFragment2.thirdToolId);
        } else if (i == 2) {
            TextFragment textFragment3 = this.fragment;
            textFragment3.showColorPicker(textFragment3.colorToolId);
        } else if (i == 3) {
            TextFragment textFragment4 = this.fragment;
            textFragment4.showColorPicker(textFragment4.fontToolId);
        } else if (i == 4) {
            TextFragment textFragment5 = this.fragment;
            int i2 = TextFragment.DEFAULT_INDEX;
            // Tool numbers do not follow click indexes: 4→0, 5→1, 6→5, 7→2, 8→4, 10→6, 11→7, and
            // any other index→8.
            textFragment5.selectTool(0);
        } else if (i == 5) {
            TextFragment textFragment6 = this.fragment;
            int i3 = TextFragment.DEFAULT_INDEX;
            textFragment6.selectTool(1);
        } else if (i == 6) {
            TextFragment textFragment7 = this.fragment;
            int i4 = TextFragment.DEFAULT_INDEX;
            textFragment7.selectTool(5);
        } else if (i == 7) {
            TextFragment textFragment8 = this.fragment;
            int i5 = TextFragment.DEFAULT_INDEX;
            textFragment8.selectTool(2);
        } else if (i == 8) {
            TextFragment textFragment9 = this.fragment;
            int i6 = TextFragment.DEFAULT_INDEX;
            textFragment9.selectTool(4);
            StickerView stickerView = textFragment9.selectedSticker;
            ProgressBar value = textFragment9.strokeSeekBar;
            // A stroke color of -1 (white) is the value the color listener stores for "none". In
            // that case opening the stroke panel switches to black (-16777216) and sets the stroke
            // bar to 15.
            if (stickerView != null && stickerView.getTextData().getStrokeColor() == -1) {
                stickerView.getTextData().setStrokeColor(-16777216);
                value.setProgress((int) 15.0f);
                stickerView.invalidate();
            }
        } else if (i == 9) {
            TextFragment textFragment10 = this.fragment;
            StickerView stickerView2 = textFragment10.selectedSticker;
            if (stickerView2 == null) {
                return;
            }
            // Each click moves LEFT → CENTER → RIGHT → LEFT. updateAlignIcon runs after the
            // change, so the icon shows the new alignment.
            Paint.Align textAlign = stickerView2.getTextData().textPaint.getTextAlign();
            if (textAlign == Paint.Align.LEFT) {
                stickerView2.getTextData().textPaint.setTextAlign(Paint.Align.CENTER);
            } else if (textAlign == Paint.Align.CENTER) {
                stickerView2.getTextData().textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                stickerView2.getTextData().textPaint.setTextAlign(Paint.Align.LEFT);
            }
            stickerView2.invalidate();
            textFragment10.updateAlignIcon();
        } else if (i == 10) {
            TextFragment textFragment11 = this.fragment;
            int i7 = TextFragment.DEFAULT_INDEX;
            textFragment11.selectTool(6);
            StickerView stickerView3 = textFragment11.selectedSticker;
            ProgressBar value2 = textFragment11.blurSeekBar;
            // A shadow width of 0 counts as no shadow yet. The shadow color becomes black and the
            // blur bar is set to 5, but only on that first opening.
            if (stickerView3 != null && stickerView3.getTextData().getWidthShadow() == 0) {
                stickerView3.getTextData().setColorShadow(-16777216);
                value2.setProgress(5);
                stickerView3.invalidate();
            }
        } else if (i == 11) {
            TextFragment textFragment12 = this.fragment;
            int i8 = TextFragment.DEFAULT_INDEX;
            textFragment12.selectTool(7);
        } else {
            TextFragment textFragment13 = this.fragment;
            int i9 = TextFragment.DEFAULT_INDEX;
            textFragment13.selectTool(8);
        }
    }
}
