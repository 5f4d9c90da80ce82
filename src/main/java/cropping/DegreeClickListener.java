/*
 * Undoes the rotation around the crop rectangle's centre, rewraps the image to the crop bounds and
 * shows the angle read back from the view.
 */
package cropping;

import android.view.View;

import sweet.selfie.transport.CropActivity;

/**
 * Tapping the angle label turns the image back to 0 degrees.
 */
public final class DegreeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The view's context must be a CropActivity or the cast throws.
        CropActivity activity = (CropActivity) view.getContext();
        activity.gestureCropView.postRotate(-activity.gestureCropView.getCurrentAngle(), activity.gestureCropView.cropRect.centerX(), activity.gestureCropView.cropRect.centerY());
        activity.gestureCropView.setImageToWrapCropBounds(false);
        activity.showAngle(activity.gestureCropView.getCurrentAngle());
    }
}
