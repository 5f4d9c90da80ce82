/*
 * Builds and shows a cancelable dialog with an optional title, a caller-supplied positive action
 * and a negative button.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sweet.camera.selfie.R;

import app.gallery.NoOpClickListener;

public final class DialogHelper {


    public static void show(Activity activity, String title, String message, String positiveButtonText,
                            DialogInterface.OnClickListener positiveAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The title is left out when it is null or empty.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positiveButtonText, positiveAction)
                .setNegativeButton(builder.getContext().getText(R.string.negative_dialog_button), new NoOpClickListener());

        builder.show();
    }
}
