package sweet.selfie.adapter.animation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

/**
 * Resize dialog's confirm button: scales the photo to the typed width and height and records it
 * in the history.
 */
public final class ResizeConfirmListener implements DialogInterface.OnClickListener {
    public final EditActivity activity;
    public final EditText widthText;
    public final EditText heightText;
    public final AlertDialog dialog;

    public ResizeConfirmListener(EditActivity activity, EditText widthText, EditText heightText, AlertDialog dialog) {
        this.activity = activity;
        this.widthText = widthText;
        this.heightText = heightText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String width = widthText.getText().toString();
        String height = heightText.getText().toString();
        // An empty or zero size leaves the photo as it is.
        if (!width.isEmpty() && !height.isEmpty() && Integer.parseInt(width) > 0 && Integer.parseInt(height) > 0) {
            activity.pushEditedBitmap(Bitmap.createScaledBitmap(activity.currentBitmap,
                    Integer.parseInt(width), Integer.parseInt(height), true));
        }
        dialog.dismiss();
    }
}
