/*
 * Edits one TextData: text typed into inputField is copied into textData.message on every change,
 * and the toolbar buttons hand the result to a TextInputListener through
 * TextFragmentClickListener. When started with arguments it works on a new TextData, filled from
 * the "text_data" argument or, if that is absent, built at the default font size and placed on
 * screen. keyboardVisible follows the keyboard as last set by toggleKeyboard, which onCreateView
 * calls once to show it.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.editor.sticker.TextData;
import com.sweet.camera.selfie.R;

import util.FontUtils;

public final class TextInputFragment extends Fragment {
    public EditText inputField;
    public ImageView keyboardButton;
    public ImageView okButton;
    public RelativeLayout rootLayout;
    public LinearLayout toolbar;
    /**
     * Assigned only in the arguments branch of onCreateView; the text watcher and the submit
     * button both read it.
     */
    public TextData textData;
    public TextInputListener listener;
    public FragmentActivity activity;
    /**
     * Reflects only toggleKeyboard's own calls; hiding the keyboard from the cancel button leaves
     * it unchanged.
     */
    public boolean keyboardVisible = false;

    public interface TextInputListener {
        void onTextSubmitted(TextData textData);
        void onCancel();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qjfragment_canvas_texview, container, false);

        activity = getActivity();
        toolbar = view.findViewById(R.id.text_lib_toolbar);
        inputField = view.findViewById(R.id.tempTextinput);

        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                String fontEditedText;
                // The empty string compares as 0 with itself, so both branches store exactly the
                // typed text.
                if (s.toString().compareToIgnoreCase("") != 0) {
                    fontEditedText = s.toString();
                } else {
                    fontEditedText = "";
                }
                textData.message = fontEditedText;
            }

            @Override
            public final void afterTextChanged(Editable s) { }
        });

        keyboardButton = view.findViewById(R.id.text_lib_keyboard);
        okButton = view.findViewById(R.id.text_lib_ok);
        rootLayout = view.findViewById(R.id.rootTextlib);
        LinearLayout llContainer = view.findViewById(R.id.layoutCanvasText);

        view.findViewById(R.id.llClick).setOnClickListener(new TextFragmentClickListener(this, 0));

        // keyboardVisible starts false, so this call focuses the input, shows the keyboard and
        // sets the flag to true.
        toggleKeyboard();

        Bundle args = getArguments();
        if (args != null) {
            TextData receivedTextData = (TextData) args.getSerializable("text_data");
            if (receivedTextData == null) {
                // A missing "text_data" argument starts a new text at the default font size; x
                // centers the measured width on screen and y sits at one third of the height, so a
                // 1920-pixel-high screen gives yPos 640.
                textData = new TextData(activity.getResources().getDimension(R.dimen.myFontSize));
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                float screenHeight = getResources().getDisplayMetrics().heightPixels;
                Rect textBounds = new Rect();
                String emptyString = "";
                int stringLength = emptyString.length();
                textData.textPaint.getTextBounds(emptyString, 0, stringLength, textBounds);
                int textWidth = textBounds.width();
                // textWidth / 2 is integer division, so a width of 15 subtracts 7.
                textData.xPos = screenWidth / 2.0F - textWidth / 2;
                textData.yPos = screenHeight / 3.0F;
                TextData newTextData = new TextData();
                // The working object is a fresh TextData filled through set, not the one built
                // above or a deserialized argument.
                newTextData.set(textData);
                textData = newTextData;
            } else {
                textData = new TextData();
                textData.set(receivedTextData);
            }

            if (textData != null) {
                // The watcher is already attached, so setText also writes this message back into
                // textData.message; setSelection then puts the cursor after the last character.
                inputField.setText(textData.message);
                int msgLength = textData.message.length();
                inputField.setSelection(msgLength);

                // The font is changed only when a path is stored and FontUtils returns a non-null
                // typeface.
                if (textData.getFontPath() != null) {
                    Typeface typeface = FontUtils.getFontFile(requireContext(), textData.getFontPath());
                    if (typeface != null) {
                        inputField.setTypeface(typeface);
                    }
                }

                inputField.setTextColor(textData.getTextColor());
            }
        }

        keyboardButton.setOnClickListener(new TextFragmentClickListener(this, 1));
        okButton.setOnClickListener(new TextFragmentClickListener(this, 2));

        // new Handler() binds to the current thread's Looper, the main thread in onCreateView, and
        // the action runs 500 ms later with this fragment.
        new Handler().postDelayed(new com.applovin.adview.PostedAction(this, 16), 500L);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.requestFocus();
    }

    public final void toggleKeyboard() {
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager)
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            keyboardVisible = false;
        } else {
            // Showing the keyboard waits 100 ms after requestFocus, so the field has focus before
            // showSoftInput targets it.
            inputField.requestFocus();
            inputField.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    InputMethodManager imm = (InputMethodManager)
                            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputField, 0);
                }
            }, 100L);
            keyboardVisible = true;
        }
    }
}
