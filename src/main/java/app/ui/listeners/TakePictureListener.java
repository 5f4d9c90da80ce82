/*
 * Forwards each click to the activity's onTakePicture, passing the clicked view through unchanged,
 * so the activity holds all capture logic.
 */
package app.ui.listeners;

import android.view.View;

import sweet.selfie.transport.di.CameraPreviewActivity;

public final class TakePictureListener implements View.OnClickListener {

    public final CameraPreviewActivity activity;

    public TakePictureListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onTakePicture(v);
    }
}
