/*
 * Handles clicks on an overlay editor's buttons. Mode 0 only leaves edit mode; any other mode
 * pushes the overlay's background bitmap to the hosting EditActivity and then leaves edit mode. If
 * the activity fails the validity check, a toast is shown and edit mode stays on.
 */
package app.selfie.sticker;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.popup.OverlayFragment;

import util.ActivityUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final OverlayFragment fragment;

    public ActionClickListener(OverlayFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.fragment.exitEditMode();
                return;
            default:
                FragmentActivity activity = this.fragment.getActivity();
                // The cast assumes the host is an EditActivity.
                if (ActivityUtils.isActivityValid(activity)) {
                    ((EditActivity) activity).pushEditedBitmap(this.fragment.overlayView.getBgBitmap());
                    this.fragment.exitEditMode();
                } else {
                    Toast.makeText(this.fragment.getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
