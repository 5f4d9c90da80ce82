/*
 * Handles clicks on the border settings screen, with the behaviour fixed by the mode given at
 * construction. Modes 0 and 1 switch the border view's mode, rename the radius caption, and flip
 * the outside and inside buttons so that exactly one of them is selected. Mode 2 opens a color
 * picker that starts at red and sends the chosen color to OuterColorListener. Any other mode opens
 * one that starts at white and sends it to InnerColorListener. The fragment's views must exist by
 * the time a click arrives.
 */
package app.border.listeners;

import android.graphics.Color;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

import picker.ColorPickerBuilder;
import sweet.selfie.transport.animator.settings.BorderFragment;

public final class BorderClickListener implements View.OnClickListener {

    public final BorderFragment fragment;
    public final int mode;

    public BorderClickListener(BorderFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 0, 1 or 2 falls through to default, so a mode of 3 opens the inner
        // color picker.
        switch (mode) {
            case 0:
                // The values -1 and -2 are passed through unchanged, and the border view decides
                // what they mean.
                fragment.borderView.setMode(-1);
                fragment.tvRadius.setText("Radius");
                fragment.buttonOutside.setSelected(true);
                fragment.buttonInside.setSelected(false);
                break;
            case 1:
                fragment.borderView.setMode(-2);
                fragment.tvRadius.setText("Opacity");
                fragment.buttonOutside.setSelected(false);
                fragment.buttonInside.setSelected(true);
                break;

            case 2:
                // Each click builds and shows a new dialog, so the picker always reopens at its
                // initial color, not at the last color chosen.
                ColorPickerBuilder mColorPicker = new ColorPickerBuilder(fragment.getActivity());
                mColorPicker.setTitle("Choose color");
                mColorPicker.initialColor(Color.RED);
                mColorPicker.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                mColorPicker.colorPickerView.setDensity(12);
                // The close and cancel callbacks are empty, so dismissing the dialog leaves the
                // current outer color unchanged.
                mColorPicker.setCloseCallback(new ColorPickerDismissListener());
                mColorPicker.setPositiveButton("ok", new OuterColorListener(fragment));
                mColorPicker.dialogBuilder.setNegativeButton("cancel", new CancelClickListener());
                mColorPicker.build()
                        .show();
                break;

            default:
                ColorPickerBuilder mColorPickerInner
                        = new ColorPickerBuilder(fragment.getActivity());
                mColorPickerInner.setTitle("Choose color");
                mColorPickerInner.initialColor(Color.WHITE);
                mColorPickerInner.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                mColorPickerInner.colorPickerView.setDensity(12);
                mColorPickerInner.setCloseCallback(new ColorPickerCloseListener());
                mColorPickerInner.setPositiveButton("ok", new InnerColorListener(fragment));
                mColorPickerInner.dialogBuilder.setNegativeButton("cancel", new ColorPickerCancelListener());
                mColorPickerInner.build()
                        .show();
                break;
        }
    }
}
