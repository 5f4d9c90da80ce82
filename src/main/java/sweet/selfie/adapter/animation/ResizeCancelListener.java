/*
 * Closes the resize dialog it was built with, ignoring the interface and button index passed to
 * onClick.
 */
package sweet.selfie.adapter.animation;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Resize dialog's cancel button.
 */
public final class ResizeCancelListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public ResizeCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
