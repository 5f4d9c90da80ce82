/*
 * Turns opacity seek bar progress into the selected sticker's bitmap alpha through
 * ArithmeticHelpers.mapOntoRange, and the cast to int drops any fraction. Nothing happens while no
 * sticker is selected, and the start and stop of a drag are ignored.
 */
package app.blender;

import android.widget.SeekBar;

import stickers.StickerView;

public final class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
  public final BlenderFragment editor;

  public OpacitySeekListener(BlenderFragment editor) {
    this.editor = editor;
  }

  @Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    StickerView stickerView = editor.currentSticker;
    if (stickerView != null) {
      // Map the 0..100 progress onto a 0..255 alpha
      stickerView.setBitmapAlpha((int) android.support.v4.media.ArithmeticHelpers.mapOntoRange(progress, 255.0F, 100.0F, 0.0F));
    }
  }

  @Override public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
