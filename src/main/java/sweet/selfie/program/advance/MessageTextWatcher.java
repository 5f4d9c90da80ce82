/*
 * Copies the edit field's text into the selected sticker's message as it changes and redraws the
 * sticker. Only onTextChanged does any work.
 */
package sweet.selfie.program.advance;

import android.text.Editable;
import android.text.TextWatcher;

import sticker.StickerView;

public final class MessageTextWatcher implements TextWatcher {
    public final TextFragment fragment;

    public MessageTextWatcher(TextFragment textFragment) {
        this.fragment = textFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs on every keystroke and does nothing without a selected sticker.
        StickerView stickerView = this.fragment.selectedSticker;
        if (stickerView == null) {
            return;
        }
        String str = "";
        // Input that equals the empty default, ignoring case, leaves str as it is. Any other input
        // is stored as its string form.
        if (charSequence.toString().compareToIgnoreCase(str) != 0) {
            str = charSequence.toString();
        }
        stickerView.getTextData().message = str;
        stickerView.invalidate();
    }
}
