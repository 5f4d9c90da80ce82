/*
 * Base activity for the camera screens: it starts the edit screen and the system camera, handles a
 * double-press back exit, and replays stored requests once a runtime permission is granted.
 * Requests wait in the static slots of PendingRequests. onRequestPermissionsResult picks a slot by
 * request code, replays it through ActivityRequests.pickImage or startCameraCapture, then clears
 * it. Launches go through safeStartActivity or safeStartActivityForResult, which log each call
 * before starting.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import java.io.File;

import ads.AdDispatcher;
import requests.ActivityRequests;
import permissions.PermissionChecker;
import app.startup.StartupActivity;
import util.ActivityUtils;

public abstract class CameraBaseActivity extends StartupActivity {
    public CameraBaseActivity() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }


    public static final int noFlags = 0;
    public boolean exitPending = false;

    /**
     * Packs the image source into the EditActivity intent under the extra keys path, fromFile,
     * orientation and request. EditActivity has to read those same keys.
     */
    public static void startEditActivity(Activity activity, String path, int orientation, int editTag, boolean fromFile) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("fromFile", fromFile);
        intent.putExtra("orientation", orientation);
        intent.putExtra("request", editTag);
        safeStartActivity(activity, intent);
    }

    /**
     * A FragmentCallbacks built from the activity and editTag is handed to
     * AdDispatcher.showInterstitialChain. This method does nothing else itself.
     */
    public static void startCameraWithPermission(final int editTag, final StartHomeActivity activity) {
        AdDispatcher.showInterstitialChain(activity, new FragmentCallbacks(activity, editTag));
    }

    @Override
    public final void setupViews() {
    }

    /**
     * Launches the system camera with EXTRA_OUTPUT pointing at a temp file, so the photo is
     * written to that file. The result arrives in the given activity with editTag as its request
     * code.
     */
    public final void startCameraCapture(final Activity activity, final int editTag) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(1);
            }
            File file = null;
            if (activity != null) {
                File tmpDir = ActivityUtils.getTempDir(activity, "");
                if (tmpDir != null) {
                    // The name is fixed, so each capture overwrites the last one. If the activity
                    // or the temp dir is null, file stays null and no capture starts.
                    file = new File(tmpDir, "tmppic141218.jpg");
                }
            }
            if (file == null) {
                return;
            }
            Uri newFileUri;
            // From SDK 24 a FileProvider content URI is passed instead of a file URI. The
            // authority built here must match a provider declared for the app, and the temp file
            // must lie in one of its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException out of this method.
            if (Build.VERSION.SDK_INT >= 24) {
                newFileUri = FileProvider.getUriForFile(
                        this, getApplicationContext().getPackageName() + ".provider",
                        file);
            } else {
                newFileUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newFileUri);

            // Only ActivityNotFoundException, raised when no app handles the capture intent, is
            // turned into the "No camera" toast.
            safeStartActivityForResult(activity, intent, editTag);
        } catch (ActivityNotFoundException e) {
            //display an error message
            Toast.makeText(activity, "No camera", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public final void onDownloadFailed() {
    }

    @Override
    public final void onNoNetwork() {
    }

    @Override
    public final void onBackPressed() {
        // Two back presses within 2000 ms exit. The first press only sets exitPending and shows a
        // hint, and the delayed task clears the flag. Presses at 0 ms and 1500 ms close the
        // screen, while presses at 0 ms and 2500 ms just show the hint twice.
        if(exitPending) {
            super.onBackPressed();
        }
        else {
            exitPending = true;
            Toast.makeText(this,  getApplicationContext().getResources().getString(R.string.please_click_back_to_exit), Toast.LENGTH_SHORT).show();
            // new Handler() binds to the current thread's looper, so the reset runs on the thread
            // that delivered the back press, which is the main thread.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }

    /**
     * Codes 7 to 9 replay a stored request through ActivityRequests.pickImage, and codes 12
     * to 14 replay a camera capture. Other codes only evaluate the grant result. Each slot is
     * cleared whether or not permission was granted, so a denied request is never replayed later.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, so the base classes still handle every permission result before the
        // switch below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                PermissionChecker.isGranted(grantResults);
                break;
            case 1:
                PermissionChecker.isGranted(grantResults);
                break;
            case 2:
                PermissionChecker.isGranted(grantResults);
                break;
            case 3:
                PermissionChecker.isGranted(grantResults);
                break;
            case 4:
                PermissionChecker.isGranted(grantResults);
                break;
            case 5:
                PermissionChecker.isGranted(grantResults);
                break;
            case 6:
                PermissionChecker.isGranted(grantResults);
                break;
            case 7: {
                // A replay needs a grant, a stored request, and an owner still alive behind the
                // weak reference. The picker itself is started from requestActivity with the
                // stored request code.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingCapture != null) {
                    CameraBaseActivity owner = PendingRequests.pendingCapture.activityRef.get();
                    if (owner != null) {
                        PendingRequests.pendingCapture.requestActivity.getString(R.string.file_provider_name);
                        ActivityRequests.pickImage(
                                PendingRequests.pendingCapture.requestActivity,
                                PendingRequests.pendingCapture.requestCode
                        );
                    }
                }
                PendingRequests.pendingCapture = null;
                break;
            }
            case 8: {
                // Same replay as code 7, using the pendingEdit slot.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingEdit != null) {
                    CameraBaseActivity owner = PendingRequests.pendingEdit.activityRef.get();
                    if (owner != null) {
                        PendingRequests.pendingEdit.requestActivity.getString(R.string.file_provider_name);
                        ActivityRequests.pickImage(
                                PendingRequests.pendingEdit.requestActivity,
                                PendingRequests.pendingEdit.requestCode
                        );
                    }
                }
                PendingRequests.pendingEdit = null;
                break;
            }
            case 9: {
                // Same replay as code 7, using the pendingGallery slot.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingGallery != null) {
                    CameraBaseActivity owner = PendingRequests.pendingGallery.activityRef.get();
                    if (owner != null) {
                        PendingRequests.pendingGallery.requestActivity.getString(R.string.file_provider_name);
                        ActivityRequests.pickImage(
                                PendingRequests.pendingGallery.requestActivity,
                                PendingRequests.pendingGallery.requestCode
                        );
                    }
                }
                PendingRequests.pendingGallery = null;
                break;
            }
            case 10:
                PermissionChecker.isGranted(grantResults);
                break;
            case 11:
                PermissionChecker.isGranted(grantResults);
                break;

            case 12: {
                // For codes 12 to 14 the owner itself runs startCameraCapture, with
                // requestActivity as the activity that receives the result. These slots always
                // carry request code 509 from their constructors.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingFile != null) {
                    CameraBaseActivity owner = PendingRequests.pendingFile.activityRef.get();
                    if (owner != null) {
                        owner.startCameraCapture(
                                PendingRequests.pendingFile.requestActivity,
                                PendingRequests.pendingFile.requestCode
                        );
                    }
                }
                PendingRequests.pendingFile = null;
                break;
            }

            case 13: {
                // Same capture replay as code 12, using the pendingStorage slot.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingStorage != null) {
                    CameraBaseActivity owner = PendingRequests.pendingStorage.activityRef.get();
                    if (owner != null) {
                        owner.startCameraCapture(
                                PendingRequests.pendingStorage.requestActivity,
                                PendingRequests.pendingStorage.requestCode
                        );
                    }
                }
                PendingRequests.pendingStorage = null;
                break;
            }

            case 14: {
                // Same capture replay as code 12, using the pendingSave slot.
                if (PermissionChecker.isGranted(grantResults) && PendingRequests.pendingSave != null) {
                    CameraBaseActivity owner = PendingRequests.pendingSave.activityRef.get();
                    if (owner != null) {
                        owner.startCameraCapture(
                                PendingRequests.pendingSave.requestActivity,
                                PendingRequests.pendingSave.requestCode
                        );
                    }
                }
                PendingRequests.pendingSave = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs the intended call on every invocation, then ignores a null intent. A non-null intent
     * goes straight to startActivityForResult, so exceptions such as ActivityNotFoundException
     * reach the caller.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same pattern as safeStartActivityForResult, but calls startActivity and expects no result.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
