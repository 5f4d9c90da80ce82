/*
 * Holds the editor for an EraserView undo/redo listener and declares no methods itself.
 */
package app.blender;

import app.brush.EraserView;

public final class UndoRedoBinder implements EraserView.UndoRedoListener {
  public final BlenderFragment editor;

  public UndoRedoBinder(BlenderFragment editor) {
    this.editor = editor;
  }

}
