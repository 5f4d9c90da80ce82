/*
 * Sets the camera scene mode from a toggle: checked selects NIGHT, and unchecked goes back to
 * AUTO.
 */
package app.ui.listeners;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.ui.edit.CameraController;
import sweet.selfie.leading.decoration.dialogs.Cam;
import sweet.selfie.transport.di.CameraPreviewActivity;

public final class SceneModeListener implements CompoundButton.OnCheckedChangeListener {

    public final CameraPreviewActivity activity;

    public SceneModeListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CameraPreviewActivity activity = this.activity;
        // The cast throws ClassCastException unless the listener is set on a ToggleButton.
        ToggleButton toggleButton = (ToggleButton) buttonView;
        // The controller is read from the activity on each change, so a replaced controller is
        // picked up.
        CameraController cameraController = activity.cameraController;
        Cam.SCENE_MODE sceneMode = isChecked ? Cam.SCENE_MODE.NIGHT : Cam.SCENE_MODE.AUTO;
        cameraController.setSceneMode(sceneMode);
    }
}
