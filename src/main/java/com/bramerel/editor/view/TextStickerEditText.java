/*
 * Text field for sticker text that closes the soft keyboard on back before the input method
 * handles the key.
 */
package com.bramerel.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class TextStickerEditText extends AppCompatEditText {
    public Context context;

    public TextStickerEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    // Hides the soft keyboard when the back key is pressed.
    @Override
    public final boolean onKeyPreIme(int i, KeyEvent keyEvent) {
        if (i == 4) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // Returning false lets the key go on to the input method and to normal back handling.
        return false;
    }
}
