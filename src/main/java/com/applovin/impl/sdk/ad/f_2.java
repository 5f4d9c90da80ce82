package com.applovin.impl.sdk.ad;

import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;

import sweet.selfie.transport.CropActivity;

/**
 * One listener class for several screens; mode picks the screen.
 * 12: CropActivity, after a pinch or drag the resolution readout follows the new scale.
 */
public final class f_2 implements GestureCropImageView.ScaleListener {
    public final Object target;
    public final int mode;

    public f_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onScaleEnd() {
        switch (mode) {
            case 12:
                ((CropActivity) target).updateResolutionText();
                break;
            default:
                break;
        }
    }
}
