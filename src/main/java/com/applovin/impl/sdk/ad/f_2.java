package com.applovin.impl.sdk.ad;

import android.app.Activity;
import android.content.Intent;

import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;

import ads.ClickCallback;

import sweet.selfie.adapter.animation.CameraBaseActivity;
import sweet.selfie.adapter.animation.GalleryActivity;
import sweet.selfie.transport.CropActivity;
import sweet.selfie.transport.di.CameraPreviewActivity;

/**
 * One listener class for several screens; mode picks the screen.
 * 2: home gallery button, after the interstitial: the saved photos.
 * 3: home camera button, after the interstitial: the camera screen.
 * 12: CropActivity, after a pinch or drag the resolution readout follows the new scale.
 */
public final class f_2 implements ClickCallback, GestureCropImageView.ScaleListener {
    public final Object target;
    public final int mode;

    public f_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick() {
        switch (mode) {
            case 2: {
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, GalleryActivity.class));
                break;
            }
            case 3: {
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, CameraPreviewActivity.class));
                break;
            }
            default:
                break;
        }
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
