/*
 * Holds one mutable reference to a StickerFragment2, null until something assigns it.
 */
package sweet.selfie.adapter.animation;

import app.selfie.sticker.StickerFragment2;

public final class EditorStateHolder {

    public StickerFragment2 editorState;
}
