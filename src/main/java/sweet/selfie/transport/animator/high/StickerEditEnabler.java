/*
 * Runnable that puts the holder view's current sticker into edit mode. It does nothing when
 * currentSticker is null.
 */
package sweet.selfie.transport.animator.high;

import app.selfie.sticker.Sticker;

public final class StickerEditEnabler implements Runnable {
    public final StickerHolderView holderView;

    public StickerEditEnabler(StickerHolderView view) {
        holderView = view;
    }

    @Override
    public final void run() {
        StickerHolderView holder = holderView;
        Sticker sticker = holder.currentSticker;
        if (sticker != null)
            sticker.setInEdit(true);
    }
}
