/*
 * Runs the camera preview on a SurfaceView through CameraController. The camera is opened when the
 * CAMERA permission is held and a surface is available, and released on pause or when the surface
 * goes away. Shutter, switch, flash, settings and scene controls get listeners that receive this
 * activity. onTakePicture saves the JPEG, hands its path and orientation to the editor, then
 * closes this screen.
 */
package sweet.selfie.transport.di;

import android.Manifest;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.edit.CameraController;
import app.ui.listeners.ExpandToggleListener;
import app.ui.listeners.FlashModeListener;
import app.ui.listeners.SceneModeListener;
import app.ui.listeners.SwitchCameraListener;
import app.ui.listeners.TakePictureListener;
import permissions.PermissionChecker;
import sweet.selfie.adapter.animation.CameraBaseActivity;
import sweet.selfie.loader.gallery.datasource.ExpandableView;
import sweet.selfie.transport.animator.settings.ExpandToggleButton;
import util.ActivityUtils;

/**
 * The camera screen: a live preview with flash, scene mode, camera switch and the shutter. A
 * taken picture opens in the editor.
 */
public class CameraPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    public ExpandableView expandableView;
    public CameraController cameraController;
    public SurfaceHolder surfaceHolder;
    /**
     * Checked before every open; the same array is passed to the permission request.
     */
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_camera_preview);
        cameraController = new CameraController();
        surfaceHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        // Registering here makes surfaceCreated and surfaceDestroyed below open and release the
        // camera along with the surface.
        surfaceHolder.addCallback(this);
        expandableView = (ExpandableView) findViewById(R.id.camera_settings);
        findViewById(R.id.camera_btn_take).setOnClickListener(new TakePictureListener(this));
        findViewById(R.id.camera_btn_switch).setOnClickListener(new SwitchCameraListener(this));
        findViewById(R.id.camera_btn_flash).setOnClickListener(new FlashModeListener(this));
        ((ExpandToggleButton) findViewById(R.id.camera_btn_expand)).setOnCheckedChangeListener(new ExpandToggleListener(this));
        ((android.widget.ToggleButton) findViewById(R.id.camera_scene)).setOnCheckedChangeListener(new SceneModeListener(this));
    }

    /**
     * The camera opens once the CAMERA permission is granted; it is asked for here when missing.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (PermissionChecker.hasPermissions(this, CAMERA_PERMISSION)) {
            // Both this call and surfaceCreated may open the camera, whichever runs while the
            // permission is held.
            cameraController.open(surfaceHolder);
        } else {
            // Request code 0; onRequestPermissionsResult checks only the grant results, not this
            // code.
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSION, 0);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is refused, the camera is not opened, and the next onResume asks
        // again.
        if (PermissionChecker.isGranted(grantResults)) {
            cameraController.open(surfaceHolder);
        }
    }

    @Override
    public final void onPause() {
        // Released before super.onPause so the camera is freed as the screen leaves the
        // foreground.
        cameraController.release();
        super.onPause();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (PermissionChecker.hasPermissions(this, CAMERA_PERMISSION)) {
            cameraController.open(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Released with the surface; surfaceCreated opens the camera again when a new surface
        // arrives.
        cameraController.release();
    }

    public final void onSwitchCamera(View view) {
        cameraController.switchCamera(surfaceHolder);
    }

    /**
     * The JPEG goes into the temp folder and opens in the editor from that file.
     */
    public final void onTakePicture(View view) {
        cameraController.takePicture((data, camera) -> {
            // Named after the current time in milliseconds so each shot gets its own file in the
            // temp folder.
            File file = new File(ActivityUtils.getTempDir(this, ""), System.currentTimeMillis() + ".jpg");
            int orientation;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.exception_load_bitmap), Toast.LENGTH_SHORT).show();
                // On a write failure the user gets a toast and stays on the camera screen, and the
                // editor is not opened.
                return;
            }
            try {
                orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                // Unreadable EXIF data falls back to normal orientation rather than stopping the
                // hand-off.
                orientation = ExifInterface.ORIENTATION_NORMAL;
            }
            CameraBaseActivity.startEditActivity(this, file.getAbsolutePath(), orientation, 600, true);
            // The camera screen closes once the editor has been started.
            finish();
        });
    }
}
