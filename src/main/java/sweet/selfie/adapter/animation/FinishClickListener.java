/*
 * Dialog button listener that closes the given EditActivity with finish, whichever button was
 * pressed. The dialog and the button index are ignored.
 */
package sweet.selfie.adapter.animation;

import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {
   public final EditActivity activity;

   public FinishClickListener(EditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
