/*
 * Callbacks passing the StickerItem affected; onStickersCleared passes nothing, and
 * onStickerAttached passes an ImageEditor.
 */
package overlay;

import app.crop2.ImageEditor;
import sticker.StickerItem;

/**
 * Touch events of a bitmap sticker layer.
 */
public interface TextStickerListener {
    void onStickerSelected(StickerItem sticker);

    void onStickerReleased(StickerItem sticker);

    void onStickerDragged(StickerItem sticker);

    void onStickersCleared();

    void onStickerAttached(ImageEditor sticker);
}
