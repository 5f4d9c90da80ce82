/*
 * Sticker listener kept for a layout. Selecting a sticker calls bringToFront on it. Release and
 * drag only cast the sticker to ImageEditor, so any other sticker type throws ClassCastException
 * there. Clearing and attaching do nothing.
 */
package sweet.selfie.adapter.animation;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.crop2.ImageEditor;
import overlay.TextStickerListener;
import sticker.StickerItem;

public final class FrontLayerCallback implements TextStickerListener {
    public final ViewGroup layout;
    public FrontLayerCallback(FrameLayout frameLayout) {
        this.layout = frameLayout;
    }

    @Override
    public final void onStickerSelected(StickerItem sticker) {
        sticker.bringToFront();
    }

    @Override
    public final void onStickerReleased(StickerItem sticker) {
        ImageEditor stickerView = (ImageEditor) sticker;
    }

    @Override
    public final void onStickerDragged(StickerItem sticker) {
        ImageEditor stickerView = (ImageEditor) sticker;
    }

    @Override
    public final void onStickersCleared() {
    }

    @Override
    public final void onStickerAttached(ImageEditor sticker) {
    }
}
