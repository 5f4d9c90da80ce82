/*
 * Closes the held activity on any dialog button click, whatever the dialog or button index; the
 * stored mode plays no part in onClick.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Quit" on the forced update dialog: closes the screen.
 */
public final class QuitActionListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public QuitActionListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
