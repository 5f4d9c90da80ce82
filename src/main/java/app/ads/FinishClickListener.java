/*
 * A dialog button handler that opens the store page for the stored string and then finishes the
 * activity, in that order, so the store is launched while the activity is still alive.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    /**
     * Passed to openMarket in the package-name position.
     */
    public final String message;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateManager.openMarket(this.activity, this.message);
        this.activity.finish();
    }


    public FinishClickListener(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

}
