/*
 * Click handler shared by the buttons of the text-drawing fragment, where the actionType chosen at
 * construction picks the action. Actions 0 and 1 open the colour picker. Action 2 copies the typed
 * text into the drawing view of the DrawImageFragment and closes the text screen, action 3 only
 * closes it, and any other value resets the colours to black. From SDK 21 the text comes from
 * drawTextView, and below that from legacyInput.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.helper.DrawImageFragment;

public final class EditActionListener implements View.OnClickListener {
    public final DrawTextFragment owner;
    public final int actionType;

    public EditActionListener(final DrawTextFragment owner, final int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
            {
                // Actions 0 and 1 differ only in the selectedIndex stored on the owner before the
                // picker opens.
                owner.selectedIndex = 0;
                owner.showColorPicker();
                break;
            }
            case 1:
            {
                owner.selectedIndex = 1;
                owner.showColorPicker();
                break;
            }
            case 2:
            {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Empty text shows a toast and leaves both the drawing view and the text
                    // screen unchanged.
                    if (owner.drawTextView.getText().toString().isEmpty()) {
                        Toast.makeText(owner.requireContext(), owner.requireContext().getResources().getString(R.string.emty_toast), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else if (owner.legacyInput.getText().toString().isEmpty()) {
                    Toast.makeText(owner.requireContext(), owner.requireContext().getResources().getString(R.string.emty_toast), Toast.LENGTH_SHORT).show();
                    break;
                }

                final FragmentManager fm = owner.getActivity().getSupportFragmentManager();
                // The drawing fragment is looked up by the tag "drawImageFragment". If nothing is
                // registered under it, nothing is copied and the text screen stays open.
                final DrawImageFragment fragment = (DrawImageFragment) fm.findFragmentByTag("drawImageFragment");

                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        String letters = owner.drawTextView.getText().toString();
                        // The float text size is truncated to an int, so 42.7 becomes 42.
                        int lettersSize = (int) owner.drawTextView.getTextSize();
                        int backColor = owner.drawTextView.getColorText();
                        int stroke = owner.drawTextView.getStrokeColor();
                        float strokeWidth = owner.drawTextView.getStrokeWidth();
                        Typeface typeface = owner.drawTextView.getTypeface();
                        // The path is reset and text mode is switched on, with eraser and shape
                        // modes off, so the drawing view ends up in text mode only.
                        fragment.drawView.path.reset();
                        fragment.drawView.setFont(typeface);
                        fragment.drawView.setTextDraw(letters);
                        fragment.drawView.setSizeText(lettersSize);
                        fragment.drawView.setColorBgText(backColor);
                        fragment.drawView.setColorStrokeText(stroke);
                        fragment.drawView.setTexting(true);
                        fragment.drawView.setWidthStroke(strokeWidth);
                        fragment.drawView.setErasering(false);
                        fragment.drawView.setIsShape(false);
                    } else {
                        // The legacy input has no stroke. Stroke colour and width are not set, so
                        // the drawing view keeps the values it already had.
                        String letters = owner.legacyInput.getText().toString();
                        int lettersSize = (int) owner.legacyInput.getTextSize();
                        int backColor = owner.legacyInput.getCurrentTextColor();
                        Typeface typeface = owner.legacyInput.getTypeface();
                        fragment.drawView.path.reset();
                        fragment.drawView.setFont(typeface);
                        fragment.drawView.setTextDraw(letters);
                        fragment.drawView.setSizeText(lettersSize);
                        fragment.drawView.setColorBgText(backColor);
                        fragment.drawView.setTexting(true);
                        fragment.drawView.setErasering(false);
                        fragment.drawView.setIsShape(false);
                    }

                    ((EditActivity) owner.getActivity()).removeFragment(owner);
                    final Activity activity = owner.getActivity();

                    try {
                        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus returns null when no view has focus. The resulting
                        // NullPointerException is caught, so the text stays applied even when the
                        // keyboard cannot be hidden.
                        manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 3:
            {
                owner.dismissKeyboardAndClose();
                break;
            }
            default:   // reset colors to black
            {
                // Both colour swatches and the text turn black, and on SDK 21 and above the stroke
                // colour does too.
                owner.bgImage.setBackgroundColor(Color.BLACK);
                owner.strokeImage.setBackgroundColor(Color.BLACK);
                if (Build.VERSION.SDK_INT >= 21) {
                    owner.drawTextView.setTextColor(Color.BLACK);
                    owner.drawTextView.setStrokeColor(Color.BLACK);

                } else {
                    owner.legacyInput.setTextColor(Color.BLACK);
                }
                break;
            }
        }
    }
}
