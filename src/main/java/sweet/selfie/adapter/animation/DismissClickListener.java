package sweet.selfie.adapter.animation;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog; the code tells which screen it belongs to.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    public final int code;

    public DismissClickListener() {
        this(0);
    }

    public DismissClickListener(int code) {
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
