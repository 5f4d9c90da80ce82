/*
 * Callback that passes each bound frame item and its index straight to the editor's
 * loadBlenderItem, adding no logic of its own.
 */
package app.blender;

import app.callback.StickerBindCallback;
import sweet.selfie.adapter.animation.FrameItem;

public final class StickerSelectHandler implements StickerBindCallback {
  public final BlenderFragment editor;

  public StickerSelectHandler(BlenderFragment editor) {
    this.editor = editor;
  }

  @Override public final void bindItem(final FrameItem item, int index) {
    editor.loadBlenderItem(item, index);
  }
}
