/*
 * Gives a press-to-compare preview for BodySlimController: while a finger is down the view shows
 * the original bitmap, and on release or cancel it shows the result bitmap.
 */
package sweet.selfie.adapter.animation;

import android.view.MotionEvent;
import android.view.View;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final BodySlimController host;

    public PreviewTouchListener(BodySlimController host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The codes are MotionEvent ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3); moves
        // and other actions change nothing, and returning true for all of them keeps the gesture
        // coming to this view.
        if (action != 3) {
            if (action == 0) {
                // Show the original (unmodified) bitmap
                host.imageView.setImageBitmap(host.originalBitmap);
                return true;
            } else if (action != 1) {
                return true;
            }
        }

        // Show the modified (resultBitmap) bitmap
        host.imageView.setImageBitmap(host.resultBitmap);
        return true;
    }
}
