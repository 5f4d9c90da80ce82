/*
 * Dialog click listener with an empty body, used where a button only needs to close the dialog.
 */
package app.gallery;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
