/*
 * Wraps an AlertDialog.Builder and a colour-wheel view in a fluent builder. Each setter changes
 * the dialog builder or the wheel at once and returns this. The change and close listeners,
 * however, are only stored by their setters and are wired up in build. The positive button reads
 * the wheel's selected colour when it is clicked.
 */
package picker;

import android.app.AlertDialog;
import android.content.Context;

import com.flask.colorpicker.ColorPickerView;

import callbacks.RefreshCallback;
import pickerevents.PickerCloseCallback;

/**
 * Builds a colour-wheel dialog: the wheel view in an AlertDialog whose positive button hands the
 * chosen colour to a BrushStyleCallback.
 */
public class ColorPickerBuilder {
    public final AlertDialog.Builder dialogBuilder;
    public final ColorPickerView colorPickerView;
    private RefreshCallback colorListener;
    private PickerCloseCallback closeCallback;

    public ColorPickerBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
        dialogBuilder.setView(colorPickerView);
    }

    public ColorPickerBuilder setTitle(String title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        colorPickerView.setInitialColor(color);
        return this;
    }

    public ColorPickerBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.setRenderer(wheelType);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(RefreshCallback listener) {
        colorListener = listener;
        return this;
    }

    public ColorPickerBuilder setCloseCallback(PickerCloseCallback callback) {
        closeCallback = callback;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, BrushStyleCallback callback) {
        // The colour is read at click time, not when the button is set, so it reflects the wheel's
        // last position.
        dialogBuilder.setPositiveButton(text, (dialog, which) -> callback.onColorSelected(colorPickerView.getSelectedColor()));
        return this;
    }

    public AlertDialog build() {
        // The lambdas read the fields when they fire, so a listener set after build is still used.
        // With no listener set, changes and closes are ignored.
        colorPickerView.setOnColorChangedListener(color -> {
            if (colorListener != null) {
                colorListener.refresh();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        // Dismiss follows every way the dialog closes, including the positive button, so
        // closeCallback can also run after onColorSelected.
        dialog.setOnDismissListener(d -> {
            if (closeCallback != null) {
                closeCallback.onClose();
            }
        });
        return dialog;
    }
}
