/*
 * When the sticker view reports that its selection is cleared, the editor drops its current
 * sticker and, if the adjust panel is showing, hides it and unselects its tab.
 */
package app.blender;

import android.view.View;

import stickers.StickerView;

public final class EraserClearListener implements StickerView.StickerSelectionListener {
  public final BlenderFragment editor;

  public EraserClearListener(BlenderFragment editor) {
    this.editor = editor;
  }

  @Override public final void clearSelection() {
    editor.currentSticker = null;
    if (editor.adjustPanel.getVisibility() == View.VISIBLE) {
      editor.adjustPanel.setVisibility(View.INVISIBLE);
      editor.adjustTab.setSelected(false);
    }
  }

}
