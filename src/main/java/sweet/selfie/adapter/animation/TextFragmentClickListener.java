/*
 * Handles TextInputFragment's buttons, picked by kind: the tap area toggles the keyboard, the
 * keyboard button cancels, and any other kind submits the entered text. It reads and writes the
 * fragment's textData, listener and activity fields directly, so textData must be set by the
 * fragment's onCreateView before submit is tapped.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sweet.camera.selfie.R;

public final class TextFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final TextInputFragment owner;

    public TextFragmentClickListener(TextInputFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {
            case 0:
                // kind 0 -> toggle keyboard
                owner.toggleKeyboard();
                break;

            case 1:
                // kind 1 -> hide keyboard & invoke onCancel()
                TextInputFragment fragment = owner;
                // The listener is used here without a null check, so it must be assigned before
                // this button is tapped; the keyboard is hidden after the callback.
                fragment.listener.onCancel();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide soft input
                inputMethodManager.hideSoftInputFromWindow(
                        fragment.inputField.getWindowToken(), 0
                );
                break;

            default:
                // kind is anything else -> set text data if valid
                TextInputFragment frag = owner;
                String message = frag.textData.message;
                // An empty message compares as 0, so only non-empty text is submitted; "Hi"
                // passes, while "" shows the toast.
                if (message.compareToIgnoreCase("") != 0 && message.length() != 0) {
                    // Valid message
                    if (message.length() == 0) {
                        frag.textData.message = "";
                    } else {
                        frag.textData.message = message;
                    }
                    TextInputFragment.TextInputListener listener = frag.listener;
                    // Without a listener the submit tap does nothing.
                    if (listener != null) {
                        listener.onTextSubmitted(frag.textData);
                    }
                } else {
                    // Invalid message -> Show Toast
                    if (frag.activity == null) {
                        // Filled lazily when still null, so the toast has a Context.
                        frag.activity = frag.getActivity();
                    }
                    Toast toast = Toast.makeText(
                            frag.activity,
                            frag.getString(R.string.canvas_text_enter_text),
                            Toast.LENGTH_LONG
                    );
                    // Centers the toast and halves its default offsets.
                    toast.setGravity(
                            Gravity.CENTER,
                            toast.getXOffset() / 2,
                            toast.getYOffset() / 2
                    );
                    toast.show();
                }
                break;
        }
    }
}
