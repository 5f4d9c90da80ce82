package p3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.util.DialogState;

/**
 * The update dialog: title, app name and text, the app icon when a link is given, and two
 * buttons. It cannot be dismissed without a button, and it is kept in DialogState while shown.
 */
public final class DialogHelper {

    public static void showDialog(Activity activity, String title, String appName, String des, String okText,
                                  String cancelText, String iconUrl, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(appName) ? des : appName + "\n\n" + des)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView icon = new ImageView(activity);
            Picasso.get().load(iconUrl).into(icon);
            builder.setView(icon);
        }
        AlertDialog dialog = builder.create();
        DialogState.dialog = dialog;
        dialog.show();
    }
}
