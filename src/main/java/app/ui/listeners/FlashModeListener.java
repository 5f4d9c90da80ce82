/*
 * Cycles the camera controller's flash mode by one step on each click and shows the new mode on
 * the button.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;

import sweet.selfie.leading.decoration.dialogs.Cam;
import sweet.selfie.transport.di.CameraPreviewActivity;

public final class FlashModeListener implements View.OnClickListener {

    public final CameraPreviewActivity activity;

    public FlashModeListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CameraPreviewActivity activity = this.activity;
        // The cast assumes this listener is set on a Button.
        Button button = (Button) v;
        // This call has no effect beyond throwing NullPointerException right away if activity is
        // null.
        activity.getClass();
        // Each click moves to the next mode: auto, on, off, auto...
        switch (activity.cameraController.getFlashMode()) {
            case AUTO:
                {
                    Cam.FLASH_MODE newFlashMode = Cam.FLASH_MODE.ON;
                    activity.cameraController.setFlashMode(newFlashMode);
                    // The label is the enum constant's name, for example "ON", not a string
                    // resource.
                    button.setText(newFlashMode.name());
                    break;
                }
            case ON:
                {
                    Cam.FLASH_MODE newFlashMode = Cam.FLASH_MODE.OFF;
                    activity.cameraController.setFlashMode(newFlashMode);
                    button.setText(newFlashMode.name());
                    break;
                }
            // Any mode other than AUTO or ON, including OFF, wraps back to AUTO.
            default:
                {
                    Cam.FLASH_MODE newFlashMode = Cam.FLASH_MODE.AUTO;
                    activity.cameraController.setFlashMode(newFlashMode);
                    button.setText(newFlashMode.name());
                    break;
                }
        }
    }
}
