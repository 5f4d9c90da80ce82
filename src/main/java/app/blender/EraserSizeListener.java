/*
 * Keeps eraser size in step with its seek bar: each change goes to the preview circle and the
 * eraser view and is saved as SizeEraser_b, which the editor reads when erasing starts. The circle
 * is visible only while a drag is in progress.
 */
package app.blender;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

public final class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {
  public final BlenderFragment editor;

  public EraserSizeListener(BlenderFragment editor) {
    this.editor = editor;
  }

  @Override public final void onProgressChanged(SeekBar seekBar, int size, boolean boolean2) {
    editor.circleSizePaint.setSize(size);
    editor.selectedStickerView.setSizeEraser(size);
    // apply() writes asynchronously, so frequent progress events do not block the UI thread.
    SharedPreferences.Editor edit = editor.activity.getSharedPreferences("FRMART", Context.MODE_PRIVATE).edit();
    edit.putInt("SizeEraser_b", size);
    edit.apply();
  }

  @Override public final void onStartTrackingTouch(SeekBar seekBar) {
    editor.circleSizePaint.setShow(true);
    editor.circleSizePaint.setSize(editor.selectedStickerView.getSizeEraser());
    editor.circleSizePaint.setHardness(editor.selectedStickerView.getHardness());
  }

  @Override public final void onStopTrackingTouch(SeekBar seekBar) {
    editor.circleSizePaint.setShow(false);
  }
}
