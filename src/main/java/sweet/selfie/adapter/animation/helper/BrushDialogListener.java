/*
 * Dialog click handler whose action is picked by mode. Mode 0 moves the fragment's pending shape
 * bitmap and index onto the drawing view. Any other mode copies every brush setting from the
 * preview view onto the drawing view. Each branch dismisses the dialog itself, and the clicked
 * button index is never read, so every button applies the same action.
 */
package sweet.selfie.adapter.animation.helper;

import android.content.DialogInterface;
import app.blur.BrushView2;

public final class BrushDialogListener implements DialogInterface.OnClickListener {

    public final DrawImageFragment fragment;
    public final int mode; // 0 = apply shape, otherwise apply preview brush settings

    public BrushDialogListener(DrawImageFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                DrawImageFragment f = fragment;
                // The bitmap is set before the index, and both come from the fragment's fields as
                // they stand when the button is pressed.
                f.drawView.setShapeBitmap(f.tempBitmap);
                f.drawView.setIndexShape(f.currentIndex);
                dialog.dismiss();
                break;
            }
            default: {
                DrawImageFragment f = fragment;
                BrushView2 preview = f.previewView;
                // The path is reset before any setter runs, so it holds nothing when the new brush
                // settings take effect.
                f.drawView.path.reset();
                // The brush list is rebuilt by the fragment from the preview's size and colour
                // instead of being copied. The colour is also set on its own at the end.
                f.drawView.setListBrush(f.createColoredBrushes(preview.getSizeBrush(), preview.getColorBrush()));
                f.drawView.setOpacityBrush(preview.getOpacityBrush());
                f.drawView.setPercentSpacing(preview.getPercentSpacing());
                f.drawView.setRangeSizeJitter(preview.getRangeSizeJitter());
                f.drawView.setAngle(preview.getAngle());
                f.drawView.setAngleJitter(preview.getAngleJitter());
                f.drawView.setColorBrush(preview.getColorBrush());
                dialog.dismiss();
                break;
            }
        }
    }
}
