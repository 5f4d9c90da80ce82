/*
 * Runs one of five crop-screen actions, chosen by the action code given at construction, all
 * acting on the activity's gestureCropView and its crop rectangle.
 */
package cropping;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;

import sweet.selfie.transport.CropActivity;

/**
 * The crop screen's buttons: 0 done, 1 rotate by 90 degrees, 2 reset, 3 the resolution dialog,
 * 4 cancel. Done writes the crop to the files-dir "temp", which the editor reads back.
 */
public final class CropClickListener implements View.OnClickListener {
    public final CropActivity activity;
    public final int action;

    public CropClickListener(CropActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The crop rectangle's centre is read up front and serves as the pivot for both rotations.
        float cx = activity.gestureCropView.cropRect.centerX();
        float cy = activity.gestureCropView.cropRect.centerY();
        switch (action) {
            case 0: {
                Bitmap cropped = activity.gestureCropView.cropImage(activity.originalBitmap);
                // If writing fails, a toast shows the message and the screen stays open without a
                // result.
                try (FileOutputStream out = activity.openFileOutput("temp", Activity.MODE_PRIVATE)) {
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The intent is empty, so the result only signals success.
                activity.setResult(Activity.RESULT_OK, new android.content.Intent());
                activity.finishWithFade();
                break;
            }
            case 1:
                activity.gestureCropView.postRotate(90.0f, cx, cy);
                activity.gestureCropView.setImageToWrapCropBounds(false);
                // The angle shown is read back from the view after rotating.
                activity.showAngle(activity.gestureCropView.getCurrentAngle());
                break;
            case 2:
                // Rotating by minus the current angle returns it to 0, e.g. -270 from 270.
                activity.gestureCropView.postRotate(-activity.gestureCropView.getCurrentAngle(), cx, cy);
                activity.gestureCropView.fitImageToCropBounds();
                activity.showAngle(0.0f);
                activity.updateResolutionText();
                break;
            case 3:
                activity.showRatioDialog();
                break;
            // Code 4 and any other code fall here.
            default:
                activity.onBackPressed();
                break;
        }
    }
}
