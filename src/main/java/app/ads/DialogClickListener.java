/*
 * Handles a dialog button in one of two modes. Mode 0 runs an optional check task and then opens a
 * store page for a package. Any other mode reads a width and a height from two text fields and
 * applies x/y as the crop aspect ratio. The three Object-typed fields change meaning with the
 * mode, so the constructor arguments must match the mode that will be used.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import sweet.selfie.transport.CropActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds an Activity in mode 0, and the width EditText otherwise.
     */
    public final KeyEvent.Callback view;
    public final Object target;
    public final int mode;
    /**
     * Holds the package name String in mode 0, and the height EditText otherwise.
     */
    public final Object input;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 expects target as a nullable CheckTask, view as an Activity and input as a
        // package name. The callback runs before the store is opened.
        switch (this.mode) {
            case 0: {
                CheckTask callback = (CheckTask) this.target;
                Activity activity = (Activity) this.view;
                String pkg = (String) this.input;
                if (callback != null) callback.execute();
                UpdateManager.openMarket(activity, pkg);
                break;
            }
            default: {
                CropActivity Activity = (CropActivity) this.target;
                EditText widthInput = (EditText) this.view;
                EditText heightInput = (EditText) this.input;
                String[] ratios = CropActivity.RATIO_LABELS;
                Activity.getClass();
                String widthStr = widthInput.getText().toString();
                String heightStr = heightInput.getText().toString();
                // If either field is empty, the click does nothing and shows no message.
                if (!widthStr.isEmpty() && !heightStr.isEmpty()) {
                    // parseInt throws on non-numeric or out-of-range text; such input is
                    // ignored like an empty field.
                    int x;
                    int y;
                    try {
                        x = Integer.parseInt(widthStr);
                        y = Integer.parseInt(heightStr);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // A zero height would make the float ratio infinite (or NaN for 0/0), so the
                    // input is ignored.
                    if (y == 0) break;
                    // The limits come from the original bitmap. With a 1200x800 bitmap, input 4
                    // and 3 passes and sets a ratio of 1.3333f, while 1500 and 800 fails on width
                    // and shows the toast.
                    if (x <= Activity.originalBitmap.getWidth() && y <= Activity.originalBitmap.getHeight()) {
                        // Both the overlay and the gesture view get the same ratio so that they
                        // stay in step.
                        Activity.overlayView.setTargetAspectRatio((float) x / (float) y);
                        Activity.gestureCropView.setTargetAspectRatio((float) x / (float) y);
                        Activity.updateResolutionText();
                        Activity.animateToMinScale();
                    } else {
                        Toast.makeText(Activity, "x must be smaller " + Activity.overlayView.getCropViewRect().width() + ", y must be smaller " + Activity.overlayView.getCropViewRect().height(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }


    /**
     * Arguments come in the order target, view, input, mode, which differs from the field order.
     */
    public DialogClickListener(Object target, KeyEvent.Callback view, Object input, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.input = input;
    }
}
