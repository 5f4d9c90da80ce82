/*
 * Mirrors each finished edit of the callout's input into the fragment: stores the text, shows it
 * in resizeTextView at the fragment's textSize, installs a fresh resize listener and requests a
 * new layout.
 */
package app.background;

import android.text.Editable;
import android.text.TextWatcher;

import sweet.selfie.popup.delegate.CalloutFragment;

public final class CalloutTextWatcher implements TextWatcher {
    public final CalloutFragment fragment;

    public CalloutTextWatcher(CalloutFragment calloutFragment) {
        this.fragment = calloutFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        this.fragment.text = text;
        this.fragment.resizeTextView.setText(text);
        // The size is reset to textSize on every edit, so each layout starts from the same size.
        this.fragment.resizeTextView.setTextSize(this.fragment.textSize);
        this.fragment.resizeTextView.setmTextResizeListener(new com.applovin.impl.sdk.ad.MergedCallbacks(this, 11));
        this.fragment.resizeTextView.requestLayout();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
