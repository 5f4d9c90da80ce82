/*
 * Base startup screen that initialises two ad SDKs, lets the subclass build its content, and then,
 * if online, either posts a remote download-info task through UpdateManager or runs an update
 * check; offline it calls onNoNetwork. Subclasses supply initContent, setupViews and showLoading
 * and may override the empty hook methods. The resumed flag, cleared in onPause and set in
 * onResume, keeps onCreate from starting the manual-start check while paused. onResume repeats the
 * update check unless the dialog held in DialogState is showing.
 */
package app.startup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.reflect.AppHelpers;

import ads.AdConfig;
import ads.AdUnitIds;
import ads.AppLovinAds;
import ads.IronSourceBanner;

import util.ActivityChecker;
import app.util.DialogState;

import app.ads.DownloadTask;
import app.ads.SplashActivityTask;
import app.ads.UpdateManager;

import app.security.SignatureVerifier;

public abstract class StartupActivity extends AppCompatActivity implements Runnable, UpdateManager.UpdateCallback {

    /**
     * Starts true so the check in onCreate can run before the first onResume.
     */
    public boolean resumed = true;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfig config = AdConfig.getInstance();
        String ironSourceAppKey = config.ironSourceAppKey;
        // A missing or empty configured key falls back to the fixed key in AdUnitIds; otherwise
        // the configured key is used.
        if (ironSourceAppKey == null || ironSourceAppKey.equals("")) {
            SignatureVerifier.getInstance();
            ironSourceAppKey = AdUnitIds.ironSourceAppKey;
        } else {
            SignatureVerifier.getInstance();
            ironSourceAppKey = config.ironSourceAppKey;
        }
        IronSourceBanner.initIronSource(this, ironSourceAppKey);
        AppLovinAds.initInterstitial(this, AdConfig.getInstance().getNativeKey());
        // Content is built before any network check, so it exists even when onNoNetwork is called.
        initContent();
        if (ActivityChecker.isOnline(this)) {
            Intent intent = getIntent();
            // A missing intent, or a startManual extra that is absent or false, takes the download
            // path; startManual true goes to the update check below.
            if (intent == null || !intent.getBooleanExtra("startManual", false)) {
                UpdateManager updateManager = new UpdateManager();
                // Both callbacks are attached before the download is posted, so results come back
                // to this activity and failures go to a SplashActivityTask.
                updateManager.updateCallback = this;
                updateManager.failureListener = new SplashActivityTask(this);
                setupViews();
                showLoading();
                // Connectivity is checked again after the views are set up; if it dropped in
                // between, onDownloadFailed runs instead of posting the download.
                if (!ActivityChecker.isOnline(this)) {
                    if (updateManager.failureListener != null) {
                        onDownloadFailed();
                    }
                } else {
                    // Posting to the main looper defers the download task until after onCreate
                    // returns.
                    new Handler(Looper.getMainLooper())
                            .post(new DownloadTask(updateManager, this,
                            "https://raw.githubusercontent.com/example-owner/example-repo/master/downloadinfo.json", 3));
                }
                AppHelpers.log("on Download");
            } else if (!isFinishing() && resumed) {
                showLoading();
                UpdateManager.checkUpdate(this, 3, new ActivityTask(this, 1));
            }
        } else {
            onNoNetwork();
        }
    }

    public abstract void initContent();

    public abstract void setupViews();

    public abstract void showLoading();

    public void onDownloadFailed() {
    }

    public void onNoNetwork() {
    }

    public void onCleanup() {
    }

    /**
     * Called once a downloaded config has been read.
     */
    public void onConfigLoaded() {
    }

    @Override
    public final void run() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // A dialog still on screen suppresses the check, so resuming behind an open dialog does
        // not show loading again.
        Dialog dialog = DialogState.dialog;
        if (dialog == null || !dialog.isShowing()) {
            showLoading();
            UpdateManager.checkUpdate(this, 3, new ActivityTask(this, 0));
        }
    }
}
