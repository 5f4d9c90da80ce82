/*
 * Applies a chosen color to the currently selected sticker, whether it comes from the swatch list
 * or from a color-picker dialog. When no sticker is selected, the sticker is left as it is.
 */
package app.sticker.listener;

import android.graphics.Color;

import app.crop2.ImageEditor;
import picker.BrushStyleCallback;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class StickerColorCallback implements ColorListAdapter.OnColorSelectedListener, ImageEditor.ColorClearListener, BrushStyleCallback {
    public final StickerFragment fragment;

    public StickerColorCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onColorSelected(int position, String color) {
        this.fragment.colorAdapter.setSelectedPosition(position);
        if (this.fragment.selectedSticker != null) {
            if (color.equals("none")) {
                ImageEditor sticker = this.fragment.selectedSticker;
                sticker.setColorBitmap(sticker.sourceBitmap);
            } else {
                ImageEditor sticker = this.fragment.selectedSticker;
                sticker.colorValue = Color.parseColor(color);
                sticker.setColorBitmap(null);
            }
        }
    }

    @Override
    public final void onColorSelected(int color) {
        ImageEditor sticker = this.fragment.selectedSticker;
        if (sticker != null) {
            sticker.colorValue = color;
            sticker.setColorBitmap(null);
            this.fragment.colorAdapter.setSelectedPosition(-1);
        }
    }
}
