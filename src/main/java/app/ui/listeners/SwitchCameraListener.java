/*
 * Forwards each click to the activity's onSwitchCamera, passing the clicked view through
 * unchanged, so the activity holds all camera-switching logic.
 */
package app.ui.listeners;

import android.view.View;

import sweet.selfie.transport.di.CameraPreviewActivity;

public final class SwitchCameraListener implements View.OnClickListener {

    public final CameraPreviewActivity activity;

    public SwitchCameraListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onSwitchCamera(v);
    }
}
