package sweet.selfie.transport;

/**
 * Connects the degree wheel to the crop image. Scrolling rotates the image and the angle label
 * follows.
 */
public final class CropWheelListener implements HorizontalProgressWheelView.ScrollingListener {
    public final CropActivity activity;

    public CropWheelListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public final void onScrollStart() {
        // Pending wrap and zoom runnables are cancelled, so none of them moves the image while
        // the wheel turns it.
        this.activity.gestureCropView.removeCallbacks(this.activity.gestureCropView.wrapBoundsRunnable);
        this.activity.gestureCropView.removeCallbacks(this.activity.gestureCropView.zoomRunnable);
    }

    @Override
    public final void onScroll(float distance, float totalDistance) {
        // Turn the wheel's scroll distance into a rotation around the crop center.
        this.activity.gestureCropView.postRotate(distance / 42.0f, this.activity.gestureCropView.cropRect.centerX(), this.activity.gestureCropView.cropRect.centerY());
        CropActivity cropActivity = this.activity;
        // The label shows the total current angle, not this step.
        cropActivity.showAngle(cropActivity.gestureCropView.getCurrentAngle());
    }

    @Override
    public final void onScrollEnd() {
        // At scroll end the turned image is fitted back to the crop bounds.
        this.activity.gestureCropView.setImageToWrapCropBounds(true);
    }
}
