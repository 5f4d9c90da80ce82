/*
 * Presses each button on the launcher screen and follows it into the screen it opens: photo picker
 * and editor, in-app camera, gallery grid, store dialogs, capture replay, settings and the
 * double-back exit. Started activities and permission requests are read from the Robolectric
 * shadows. Answers are fed back through receiveResult or direct calls to
 * onRequestPermissionsResult and onActivityResult. A nested content provider answers for the
 * MediaStore authority with two fixed rows, and every file it opens is the one PNG the gallery
 * test writes.
 */
package com.sweet.camera.selfie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.GalleryActivity;
import sweet.selfie.adapter.animation.ShareActivity;
import sweet.selfie.adapter.animation.StartHomeActivity;
import sweet.selfie.transport.di.CameraPreviewActivity;

/**
 * The home buttons, pressed on the launcher screen, and the screens they lead to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActionsTest {
    private StartHomeActivity home;

    @Before
    public void startHome() {
        // Each test starts from a freshly set-up home screen, with the main looper idled so that
        // work posted during startup has already run.
        home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the view, drains the looper and returns the next recorded started activity, or null
     * if the click started none.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes a blank w×h PNG under the given name in the app cache dir and returns the file, so a
     * provider or a pending capture can point at a real image.
     */
    private static File png(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void editorButtonPicksAPhotoAndOpensTheEditorWithIt() {
        // Granting READ_MEDIA_IMAGES first lets the editor button go straight to the picker
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.home_5_btn_editor).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker launch is also queued among plain started activities. Popping it here makes
        // the next plain read return the editor intent.
        shadowOf(home).getNextStartedActivity();
        assertEquals(600, pick.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A content URI returned with RESULT_OK must start the editor with that URI string as
        // path, fromFile false, the picker's request code 600 carried along, and an orientation
        // extra.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.toString(), edit.getStringExtra("path"));
        assertFalse(edit.getBooleanExtra("fromFile", true));
        assertEquals(600, edit.getIntExtra("request", 0));
        assertTrue(edit.hasExtra("orientation"));
    }

    @Test
    public void withoutStoragePermissionTheEditorAsksAndReplaysThePickerOnGrant() {
        home.findViewById(R.id.home_5_btn_editor).performClick();
        ShadowLooper.idleMainLooper();
        // Without the grant, the click asks for READ_MEDIA_IMAGES. One started-for-result entry is
        // drained, and none may follow it, so no picker is open yet.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        shadowOf(home).getNextStartedActivityForResult();
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // A grant result of 0 (PERMISSION_GRANTED) replays the pending picker with the same
        // request code, 600.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).getNextStartedActivity();
        assertEquals(600, pick.requestCode);
    }

    @Test
    public void aDeniedStoragePermissionOpensNothingAndIsNotReplayedLater() {
        home.findViewById(R.id.home_5_btn_editor).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home).getNextStartedActivityForResult();
        // A denial (−1) drops the pending picker, so a later grant for the same request code
        // starts nothing.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledPickOpensNoEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.home_5_btn_editor).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        // RESULT_CANCELED with null data must leave the started queue empty, so no editor opens.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aResultThatCarriesASavedPhotoOpensTheShareScreen() {
        // Request code 1 with a path extra routes to the share screen, which receives the path
        // under KEY_CHOOSE and a fromAct of 1.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("path", "content://media/external/images/media/41"));
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("content://media/external/images/media/41", share.getStringExtra("KEY_CHOOSE"));
        assertEquals(1, share.getIntExtra("fromAct", 0));
    }

    @Test
    public void cameraButtonTakesAPictureThroughTheDeviceCameraAndOpensItInTheEditor() {
        // Registers one back-facing camera with the shadow so the camera screen has a device to
        // open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = click(home, R.id.home_5_btn_camera);
        assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());

        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        // The camera waits for its permission, then opens.
        assertNull(camera.cameraController.camera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // Drains the entry recorded by the permission request before the grant arrives.
        shadowOf(camera).getNextStartedActivity();
        // After the grant the controller holds an open camera. The shutter must write a real file,
        // start the editor with fromFile true and finish the camera screen.
        camera.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertNotNull(camera.cameraController.camera);
        Intent edit = click(camera, R.id.camera_btn_take);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fromFile", false));
        assertTrue(new File(edit.getStringExtra("path")).isFile());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cameraListenersDriveFlashSceneSwitchAndTheSettingsPanel() {
        // The back camera keeps the default CameraInfo fields, and the front camera at id 1 gives
        // the switch button somewhere to go.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The CAMERA permission is granted up front, so the camera opens during setup without a
        // request.
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();

        Button flash = camera.findViewById(R.id.camera_btn_flash);
        // Three clicks step the flash label through ON, OFF and AUTO, in that order.
        flash.performClick();
        assertEquals("ON", flash.getText().toString());
        flash.performClick();
        assertEquals("OFF", flash.getText().toString());
        flash.performClick();
        assertEquals("AUTO", flash.getText().toString());

        camera.findViewById(R.id.camera_scene).performClick();
        assertEquals("NIGHT", camera.cameraController.sceneMode.name());

        // Switching moves the controller to camera id 1, and the shadow records that id as the
        // last one opened.
        camera.findViewById(R.id.camera_btn_switch).performClick();
        assertEquals(1, camera.cameraController.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.camera_btn_expand).performClick();
        // Idling one second of looper time lets the expand animation finish before visibility is
        // read. The second click collapses the panel to GONE.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, camera.expandableView.getVisibility());
        camera.findViewById(R.id.camera_btn_expand).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, camera.expandableView.getVisibility());
    }

    @Test
    public void galleryButtonListsTheSavedPhotosAndAThumbnailOpensTheShareScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The nested provider is registered under the MediaStore authority. saved points at a
        // 300×200 PNG, which every openFile returns.
        MediaProvider.saved = png("1.png", 300, 200);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = click(home, R.id.home_5_btn_gallery);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rcv_collection);
        // The gallery's query yields one row, so the grid holds one item and the no-data image
        // stays invisible.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.imv_album_nodata).getVisibility());
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.item_collection_thumbnail);
        // Polls up to 100 times at 20 ms while the thumbnail still holds the loading placeholder
        // drawable, since decoding finishes off the main thread.
        for (int i = 0; i < 100 && thumbnail.getDrawable() instanceof sweet.selfie.adapter.animation.BitmapLoadTask.AsyncDrawable; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(thumbnail.getDrawable() instanceof sweet.selfie.adapter.animation.BitmapLoadTask.AsyncDrawable);

        // The thumbnail's click opens the share screen with the content URI built from row id 41.
        thumbnail.performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("content://media/external/images/media/41", share.getStringExtra("KEY_CHOOSE"));
    }

    @Test
    public void moreAppsAndRateAskFirstThenOpenTheStore() {
        // Both buttons open an AppCompat dialog first. Its positive button then opens the store
        // page for this app's package.
        for (int id : new int[]{R.id.home_5_btn_more, R.id.home_5_btn_rate}) {
            home.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        }
    }

    @Test
    public void theCaptureReplayAsksTheCameraAppForTheTempFileAndOpensItInTheEditor() throws Exception {
        // Seeds a pending file request with home in both roles. A camera grant on request code 12
        // then replays it as an image-capture intent with request code 509, whose output URI uses
        // the app's own provider authority.
        sweet.selfie.adapter.animation.PendingRequests.pendingFile = new sweet.selfie.adapter.animation.PendingRequests.PendingFile(home, home);
        home.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(509, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.sweet.camera.selfie.provider", output.getAuthority());

        // Creates the file under the name the capture writes to in the cache dir before the OK
        // result arrives. The editor must receive its absolute path with fromFile true and request
        // code 509.
        File taken = png("tmppic141218.jpg", 20, 20);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(taken.getAbsolutePath(), edit.getStringExtra("path"));
        assertTrue(edit.getBooleanExtra("fromFile", false));
        assertEquals(509, edit.getIntExtra("request", 0));
    }

    @Test
    public void settingsSharesTheAppLinkAndShowsThePolicyOnlyWhenOnline() {
        // The settings button starts the settings screen, which is then built from that same
        // intent.
        Intent intent = click(home, R.id.home_5_btn_setting);
        assertEquals(sweet.selfie.popup.delegate.clock.SettingsActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(sweet.selfie.popup.delegate.clock.SettingsActivity.class, intent).setup().get();

        Intent chooser = click(settings, R.id.setting_share);
        // Share starts a chooser wrapping an ACTION_SEND intent whose text ends with this
        // package's id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + settings.getPackageName()));

        // While online, the policy button shows a dialog whose WebView has loaded the policy page.
        click(settings, R.id.setting_policy);
        android.app.AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        android.webkit.WebView web = policy.findViewById(R.id.webview);
        assertEquals("https://policy.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        policy.dismiss();

        android.net.ConnectivityManager cm = settings.getSystemService(android.net.ConnectivityManager.class);
        // With no active network, the same button shows the connection-error toast instead of the
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(settings, R.id.setting_policy);
        assertEquals(settings.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doubleBackExits() {
        // The first back press only shows the exit hint toast; the second one finishes the
        // activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.please_click_back_to_exit), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** MediaStore as the test's device holds it: one photo in the save folder and one elsewhere. */
    public static final class MediaProvider extends ContentProvider {
        /**
         * Set by the gallery test before the provider is created. Both query and openFile read it.
         */
        static File saved;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Fills only the requested columns, each from one of a row's five fields, and any
            // column name not listed receives the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Row 41's path swaps "1.png" for a subfolder path named like its bucket, so only that
            // row matches the app's folder. Row 42 sits under a camera folder.
            Object[][] rows = {
                    {41L, "SweetSelfie", 5, 0, saved.getAbsolutePath().replace("1.png", "SweetSelfie/1.png")},
                    {42L, "Camera", 6, 0, "/sdcard/DCIM/Camera/2.jpg"}};
            // The selection arg is a LIKE pattern. Stripping % leaves the folder text, and rows
            // whose path lacks that text are skipped.
            String folder = args == null ? "" : args[0].replace("%", "");
            for (Object[] row : rows) {
                if (!((String) row[4]).contains(folder)) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": values[i] = row[0]; break;
                        case "bucket_display_name": values[i] = row[1]; break;
                        case "bucket_id": values[i] = row[2]; break;
                        case "orientation": values[i] = row[3]; break;
                        default: values[i] = row[4];
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Ignores both the URI and the mode, and always opens saved read-only.
            return ParcelFileDescriptor.open(saved, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Reports PNG for every URI, which matches the file openFile returns.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
