/*
 * Builds and shows an alert dialog with the caller's message and positive button, plus a negative
 * button from a string resource whose listener does nothing, so tapping it only closes the dialog.
 */
package app.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sweet.camera.selfie.R;

public final class DialogHelper {
    public static void show(Activity activity, String message, String positiveButtonText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(null)) {
            builder.setTitle((CharSequence) null);
        }
        builder.setMessage(message);
        // Cancelable, so the back key closes the dialog without calling either button listener.
        builder.setCancelable(true);
        builder.setPositiveButton(positiveButtonText, onClickListener);
        builder.setNegativeButton(R.string.negative_dialog_button, new NoOpClickListener());
        builder.show();
    }
}
