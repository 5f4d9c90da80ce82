/*
 * Builds the text-styling panel: it lists font files from the "font_text" assets folder into a
 * three-row horizontal grid, ties size and stroke seek bars to the edit view, and routes button
 * clicks to numbered EditActionListener handlers. On API 21 and above the input view is held as
 * drawTextView, a StrokeTextView, and below that as legacyInput; each branch here and in
 * FontSelectListener checks the same SDK level, so it touches the field that was assigned.
 * FontSelectListener reads fontAdapter and fontNames back when a font is picked.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.seekbar.SeekBarListener;
import app.seekbar.StrokeTextView;
import com.flask.colorpicker.ColorPickerView;
import com.sweet.camera.selfie.R;
import picker.ColorPickerBuilder;
import font.FontAdapter;

import java.io.IOException;

import sweet.selfie.adapter.animation.helper.DrawImageFragment;

public final class DrawTextFragment extends Fragment {
    public static final int initialValue;

    public ImageButton cancelButton;
    public ImageButton doneButton;
    public StrokeTextView drawTextView;
    public TextView fontSizeLabel;
    public EditText legacyInput;
    public TextView strokeLabel;
    public RecyclerView fontList;
    public ImageView strokeImage;
    public ImageView bgImage;
    public FontAdapter fontAdapter;
    /**
     * The same array the adapter receives; FontSelectListener indexes it by adapter position, so
     * both must keep the same order.
     */
    public String[] fontNames;
    public int selectedIndex;
    public SeekBar sizeSeekBar;
    public SeekBar strokeSeekBar;
    public ImageButton resetButton;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qjtext_draw_fragment, container, false);

        cancelButton = view.findViewById(R.id.buttonCancel);
        doneButton = view.findViewById(R.id.buttonDone);
        resetButton = view.findViewById(R.id.btnReset);
        fontSizeLabel = view.findViewById(R.id.textSize);
        sizeSeekBar = view.findViewById(R.id.sbSize);
        // Both fields come from the same view id; only the one matching this SDK check is set and
        // the other stays null.
        if (Build.VERSION.SDK_INT >= 21) {
            drawTextView = view.findViewById(R.id.edInput);
        } else {
            legacyInput = view.findViewById(R.id.edInput);
        }
        strokeLabel = view.findViewById(R.id.textWidthStroke);
        strokeSeekBar = view.findViewById(R.id.sbWidthStroke);
        fontList = view.findViewById(R.id.reFont);
        bgImage = view.findViewById(R.id.imvBgBg);
        strokeImage = view.findViewById(R.id.imvBgStroke);

        String[] list = null;
        try {
            // On IOException list stays null, and that null reaches both fontNames and the
            // adapter.
            list = getActivity().getAssets().list("font_text");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontNames = list;

        fontAdapter = new FontAdapter(list, requireContext());
        // Set once the adapter exists and before any font can be tapped, since the listener reads
        // fontAdapter and fontNames from this fragment.
        fontAdapter.listener = new FontSelectListener(this);

        RecyclerView recyclerView = fontList;
        // With horizontal orientation the span count of 3 sets the number of rows, and the grid
        // scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3, RecyclerView.HORIZONTAL, false));
        fontList.setAdapter(fontAdapter);

        // Every button gets the same listener class with its own code from 0 to 4, which picks its
        // action.
        bgImage.setOnClickListener(new EditActionListener(this, 0));
        strokeImage.setOnClickListener(new EditActionListener(this, 1));
        doneButton.setOnClickListener(new EditActionListener(this, 2));
        cancelButton.setOnClickListener(new EditActionListener(this, 3));
        resetButton.setOnClickListener(new EditActionListener(this, 4));

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public final void onValueChanged(int i, boolean changed) {
                float displayValue;
                if (Build.VERSION.SDK_INT >= 21) {
                    // Map progress to a pixel size; progress 100 gives 128 px
                    float minVal = 1.0f; // starting range
                    float maxVal = 128.0f;
                    // Linear map from 0..100 onto 1..128 px; progress 50 gives 1 + 127 * 50 / 100
                    // = 64.5 px, and the label shows the size read back from the view cast to int,
                    // "64 px".
                    displayValue = minVal + (maxVal - minVal) * i / 100.0f;
                    drawTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayValue);
                    fontSizeLabel.setText("Font Size: " + (int) drawTextView.getTextSize() + " px");
                } else {
                    displayValue = 1.0f + (128.0f - 1.0f) * i / 100.0f;
                    legacyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayValue);
                    fontSizeLabel.setText("Font Size: " + (int) legacyInput.getTextSize() + " px");
                }
            }
        });

        // Changing this seek bar increases stroke thickness
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public final void onValueChanged(int i, boolean changed) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Maps 0..100 onto 1..10 px; progress 50 gives 1 + 9 * 0.5 = 5.5, shown as "5
                    // px". Below API 21 there is no StrokeTextView, so the bar changes nothing.
                    float thickness = 1.0f + (10.0f - 1.0f) * i / 100.0f;
                    StrokeTextView textView = drawTextView;
                    textView.setStrokeWidth(thickness);
                    drawTextView.requestLayout();
                    TextView label = strokeLabel;
                    StringBuilder builder = new StringBuilder();
                    builder.append(" Stroke: ");
                    builder.append((int) thickness);
                    builder.append(" px");
                    label.setText(builder.toString());
                }
            }
        });

        return view;
    }

    /**
     * Selects the draw tool on the fragment tagged "drawImageFragment", removes this fragment
     * through EditActivity, then hides the keyboard; that fragment must exist and the host must be
     * an EditActivity, or a cast or call fails.
     */
    public final void dismissKeyboardAndClose() {
        ((DrawImageFragment) getActivity().getSupportFragmentManager().findFragmentByTag("drawImageFragment")).selectDrawTool();

        ((EditActivity) getActivity()).removeFragment(this);

        final Activity ac = getActivity();
        try {
            // getCurrentFocus returns null when no view has focus; the resulting
            // NullPointerException is caught and printed so closing still finishes.
            InputMethodManager inputManager = (InputMethodManager) ac.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a flower-wheel color dialog; the initial color -1 is opaque white as an ARGB int
     * (0xFFFFFFFF). Selection, OK and Cancel each go to their own handler object built with its
     * own code.
     */
    public final void showColorPicker() {
        Context context = requireContext();
        ColorPickerBuilder builder = new ColorPickerBuilder(context);
        builder.setTitle("Color Picker");
        builder.initialColor(-1);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.colorPickerView.setDensity(12);
        builder.setOnColorSelectedListener(new FragmentRefreshAction(0));
        builder.setPositiveButton("OK", new com.applovin.impl.sdk.ad.MergedCallbacks(this, 8));
        builder.dialogBuilder.setNegativeButton("Cancel", new DismissClickListener(1));
        builder.build().show();
    }


    static {
        initialValue = 0;
    }
}
