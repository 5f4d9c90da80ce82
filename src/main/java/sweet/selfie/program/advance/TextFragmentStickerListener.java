/*
 * Passes sticker touch events on to the fragment's editor callback. A move selects the sticker, a
 * release deselects it, and an edit opens the text editor if the callback's fragment has a sticker
 * selected. Each event is dropped while the callback is null. onReset is empty and
 * onStickerStarted changes no state.
 */
package sweet.selfie.program.advance;

import sticker.StickerItem;
import sticker.StickerView;
import sticker.TextStickerListener;

public final class TextFragmentStickerListener implements TextStickerListener {
    public final TextFragment fragment;

    public TextFragmentStickerListener(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void onStickerStarted(StickerItem stickerItem) {
        TextFragment textFragment = this.fragment;
        int i = TextFragment.DEFAULT_INDEX;
        textFragment.getClass();
        if (this.fragment.editorCallback != null) {
            // The cast is the only effect here and fails for an item that is not a StickerView.
            StickerView stickerView = (StickerView) stickerItem;
        }
    }

    @Override
    public final void onStickerMoved(StickerItem stickerItem) {
        // The item must be a StickerView, or this cast throws ClassCastException.
        StickerView stickerView = (StickerView) stickerItem;
        TextFragment.TextSelectionListener textSelectionListener = this.fragment.editorCallback;
        if (textSelectionListener != null) {
            textSelectionListener.onStickerSelected(stickerView);
        }
    }

    @Override
    public final void onStickerEdited(StickerView stickerView) {
        TextFragment.TextSelectionListener textSelectionListener = this.fragment.editorCallback;
        // The check reads the callback's own fragment field, not the fragment this listener holds.
        if (textSelectionListener != null && textSelectionListener.fragment.selectedSticker != null) {
            textSelectionListener.fragment.openTextEditor();
        }
    }

    @Override
    public final void onStickerReleased(StickerItem stickerItem) {
        StickerView stickerView = (StickerView) stickerItem;
        TextFragment.TextSelectionListener textSelectionListener = this.fragment.editorCallback;
        if (textSelectionListener != null) {
            textSelectionListener.onStickerDeselected();
        }
    }

    @Override
    public final void onReset() {
    }
}
