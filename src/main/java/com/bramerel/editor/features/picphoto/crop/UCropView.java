/*
 * Builds both children in code, each filling the layout, with the overlay added last so it draws
 * on top. Two listeners then link them, so that the overlay's rectangle always becomes the image
 * view's crop rectangle.
 */
package com.bramerel.editor.features.picphoto.crop;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop image view with the overlay over it, joined so that the overlay's rectangle is the
 * image view's crop rectangle and the image view's ratio is the overlay's.
 */
public class UCropView extends FrameLayout {
    public final GestureCropImageView cropImageView;
    public final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView.cropRectListener = new OverlayView.CropRectListener() {
            @Override
            public void onCropRectUpdated(RectF rect) {
                // Every overlay layout or ratio change resets the image through setCropRect,
                // re-centering and re-scaling it to cover the new rectangle.
                cropImageView.setCropRect(rect);
            }
        };
        cropImageView.cropBoundsListener = new GestureCropImageView.CropBoundsListener() {
            @Override
            public void onCropAspectRatioChanged(float ratio) {
                // A ratio set on the image view is resolved there (0 becomes the image's own
                // ratio), then reshapes the overlay. The overlay's update comes back through the
                // listener above.
                overlayView.setTargetAspectRatio(ratio);
            }
        };
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
