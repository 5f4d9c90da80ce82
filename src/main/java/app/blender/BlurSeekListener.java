/*
 * Sends each blur seek bar change to the editor's currently selected sticker through setSizeBlur,
 * ignoring changes while no sticker is selected; the start and stop of a drag do nothing.
 */
package app.blender;

import android.widget.SeekBar;

public final class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final BlenderFragment editor;

  public BlurSeekListener(BlenderFragment editor) {
    this.editor = editor;
  }

  @Override public final void onProgressChanged(SeekBar seekBar, int blur, boolean boolean2) {
    if (editor.currentSticker != null) {
      editor.currentSticker.setSizeBlur(blur);
    }
  }

  @Override public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
