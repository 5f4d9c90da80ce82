package com.applovin.impl.sdk.ad;

import android.app.Activity;
import android.content.Intent;

import ads.ClickCallback;
import sweet.selfie.adapter.animation.CameraBaseActivity;
import sweet.selfie.adapter.animation.GalleryActivity;
import sweet.selfie.transport.di.CameraPreviewActivity;

/**
 * The app's merged callback: target is the screen or view it acts on, type picks the action.
 */
public final class f_2 implements ClickCallback {
    public final Object target;
    public final int type;

    public f_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick() {
        switch (type) {
            case 2: {
                // Home gallery button, after the interstitial: the saved photos.
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, GalleryActivity.class));
                break;
            }
            case 3: {
                // Home camera button, after the interstitial: the camera screen.
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, CameraPreviewActivity.class));
                break;
            }
            default:
                break;
        }
    }
}
