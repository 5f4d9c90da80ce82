/*
 * Runs one home menu action, chosen by the code given at construction, always against the owning
 * HomeLayout's activity.
 */
package app.ui.listeners;

import android.view.View;

import app.ads.DialogCallback;
import app.dialog.DialogHelper;
import sweet.selfie.adapter.animation.CameraBaseActivity;
import sweet.selfie.adapter.animation.StartHomeActivity;
import ads.AdDispatcher;

public final class HomeMenuClickListener implements View.OnClickListener {

    /**
     * Code 0 starts the camera flow, 1 and 2 start an interstitial ad chain, 3 shows the more-apps
     * dialog, and any other value shows the rate dialog.
     */
    public final int action;
    public final HomeLayout owner;

    public HomeMenuClickListener(HomeLayout owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The request code 600 and the activity are passed straight to
                // startCameraWithPermission.
                CameraBaseActivity.startCameraWithPermission(600, this.owner.activity);
                break;
            case 1:
                StartHomeActivity context = owner.activity;
                // Cases 1 and 2 differ only in the second argument to MergedCallbacks: 3 here and 2 below.
                AdDispatcher.showInterstitialChain(context, new com.applovin.impl.sdk.ad.MergedCallbacks(context, 3));
                break;
            case 2:
                StartHomeActivity context2 = owner.activity;
                AdDispatcher.showInterstitialChain(context2, new com.applovin.impl.sdk.ad.MergedCallbacks(context2, 2));
                break;
            case 3:
                StartHomeActivity gg_more = owner.activity;
                // The two dialog cases differ only in their texts and in the second DialogCallback
                // argument, 1 here and 2 for rate.
                DialogHelper.show(gg_more, "Would you like to try more apps?",
                        "This action will take you to the google play store", "Ok",
                        new DialogCallback(gg_more, 1));
                // Return has the same effect as break here, because nothing follows the switch.
                return;
            default:
                StartHomeActivity gg_rate = owner.activity;
                DialogHelper.show(gg_rate, "Would you like to rate the app?",
                        "This action will take you to the google play store", "Ok",
                        new DialogCallback(gg_rate, 2));
                return;
        }
    }
}
