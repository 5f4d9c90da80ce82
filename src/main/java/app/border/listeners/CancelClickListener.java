/*
 * Empty dialog button handler, used as the outer color picker's cancel button.
 */
package app.border.listeners;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
