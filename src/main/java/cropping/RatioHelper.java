/*
 * Handles a ratio pick by moving the adapter's selection and passing the ratio to the overlay and
 * the crop view, then refreshes the resolution text and rescales.
 */
package cropping;

import crop.CropRatioListener;

import sweet.selfie.transport.CropActivity;

/**
 * Applies the picked ratio to the crop screen: the list selection, the overlay and the image.
 */
public final class RatioHelper implements CropRatioListener {
    public final CropActivity activity;

    public RatioHelper(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatioSelected(int position) {
        // Negative positions are ignored; larger ones must lie within ratios.
        if (position < 0) {
            return;
        }
        // The old row is refreshed before selectedIndex changes, so both rows redraw.
        activity.ratioAdapter.notifyItemChanged(activity.ratioAdapter.selectedIndex);
        activity.ratioAdapter.selectedIndex = position;
        activity.ratioAdapter.notifyItemChanged(position);
        float ratio = activity.ratioAdapter.ratios[position];
        activity.overlayView.setTargetAspectRatio(ratio);
        activity.gestureCropView.setTargetAspectRatio(ratio);
        activity.updateResolutionText();
        activity.animateToMinScale();
    }
}
