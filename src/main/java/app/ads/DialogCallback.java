package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The OK of the store dialogs: 1 more apps (home), 2 rate (home), 3 more apps (settings). Each
 * opens the app's store page.
 */
public final class DialogCallback implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int type;

    public DialogCallback(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        onConfirm();
    }

    public final void onConfirm() {
        UpdateManager.openMarket(activity, activity.getPackageName());
    }
}
