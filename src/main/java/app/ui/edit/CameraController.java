/*
 * Holds at most one android.hardware.Camera: open attaches a preview to the holder, release stops
 * and frees it, and switchCamera cycles cameraId through the device's cameras. Flash and scene
 * choices live in fields and are pushed by applyParameters on open and on each change, so a choice
 * made while no camera is open takes effect at the next open.
 */
package app.ui.edit;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

import sweet.selfie.leading.decoration.dialogs.Cam;

/**
 * Drives the device camera (android.hardware.Camera) for the camera screen: preview, facing,
 * flash, scene mode and the still picture.
 */
public final class CameraController {
    public Camera camera;
    public int cameraId = 0;
    public Cam.FLASH_MODE flashMode = Cam.FLASH_MODE.AUTO;
    public Cam.SCENE_MODE sceneMode = Cam.SCENE_MODE.AUTO;

    public void open(SurfaceHolder holder) {
        // Opening while a camera is held, or on a device without cameras, does nothing.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        camera = Camera.open(cameraId);
        applyParameters();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the surface can't be attached, the camera is freed so a later open can try again.
            release();
            return;
        }
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Moves to the next camera (back, front...) and restarts the preview on it.
     */
    public void switchCamera(SurfaceHolder holder) {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        release();
        // With three cameras and cameraId 2, the next id is (2 + 1) % 3 = 0, wrapping back to the
        // first.
        cameraId = (cameraId + 1) % count;
        open(holder);
    }

    public Cam.FLASH_MODE getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(Cam.FLASH_MODE mode) {
        flashMode = mode;
        applyParameters();
    }

    public void setSceneMode(Cam.SCENE_MODE mode) {
        sceneMode = mode;
        applyParameters();
    }

    public void takePicture(Camera.PictureCallback jpegCallback) {
        if (camera != null) {
            camera.takePicture(null, null, jpegCallback);
        }
    }

    /**
     * Sets the chosen modes where this camera supports them.
     */
    public void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Any flash choice other than ON or OFF maps to auto; below, any scene choice other than
        // NIGHT maps to auto.
        String flash = flashMode == Cam.FLASH_MODE.ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == Cam.FLASH_MODE.OFF ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // The supported list can be null, so a mode is set only when listed; otherwise the camera
        // keeps its current setting.
        if (flashModes != null && flashModes.contains(flash)) {
            parameters.setFlashMode(flash);
        }
        String scene = sceneMode == Cam.SCENE_MODE.NIGHT ? Camera.Parameters.SCENE_MODE_NIGHT : Camera.Parameters.SCENE_MODE_AUTO;
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && sceneModes.contains(scene)) {
            parameters.setSceneMode(scene);
        }
        // getParameters hands back a copy, so nothing reaches the camera until it is written back
        // here.
        camera.setParameters(parameters);
    }
}
