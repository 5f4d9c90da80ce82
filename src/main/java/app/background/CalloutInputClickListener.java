/*
 * Click handler for CalloutFragment's text input, chosen by mode: mode 0 only records that the
 * keyboard is up, and any other mode toggles the soft keyboard, tracked through the fragment's
 * keyboardVisible flag.
 */
package app.background;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import sweet.selfie.popup.delegate.CalloutFragment;

public final class CalloutInputClickListener implements View.OnClickListener {
    public final int $processing_mode;
    public final CalloutFragment fragment;

    public CalloutInputClickListener(CalloutFragment calloutFragment, int i) {
        this.$processing_mode = i;
        this.fragment = calloutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch ($processing_mode) {
            case 0:
                this.fragment.keyboardVisible = true;
                return;
            default:
                CalloutFragment calloutFragment = this.fragment;
                int[] colors = CalloutFragment.colors;
                InputMethodManager inputMethodManager = (InputMethodManager) calloutFragment.getContext().getSystemService("input_method");
                if (calloutFragment.keyboardVisible) {
                    // Hiding uses the tapped view's window token; clearing the flag makes the next
                    // tap show the keyboard again.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    calloutFragment.keyboardVisible = false;
                    return;
                }
                // Focus goes to inputText first so showSoftInput has a focused field to target.
                calloutFragment.inputText.requestFocus();
                calloutFragment.keyboardVisible = true;
                inputMethodManager.showSoftInput(calloutFragment.inputText, 0);
                return;
        }
    }
}
