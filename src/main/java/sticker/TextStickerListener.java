package sticker;

/**
 * Touch events of a text sticker.
 */
public interface TextStickerListener {
    void onStickerStarted(StickerItem stickerItem);

    void onStickerMoved(StickerItem stickerItem);

    void onStickerEdited(StickerView stickerView);

    void onStickerReleased(StickerItem stickerItem);

    void onReset();
}
