/*
 * Static helpers for the startup update flow, plus two listener slots that ConfigResponseHandler
 * reads. onDownloadFailure logs the error, reports failure and tells the startup activity;
 * checkUpdate shows an optional or forced update dialog from values kept in AdPreferences, or runs
 * the callback at once. openMarket opens a store listing with a web fallback through
 * safeStartActivity.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import kotlin.reflect.AppHelpers;

import p3.AdPreferences;
import p3.DialogHelper;

public final class UpdateManager {
    /**
     * Both listener interfaces are empty, so callers cast these fields to concrete types
     * (SplashActivityTask, StartupActivity) before use.
     */
    public FailureListener failureListener;
    public UpdateCallback updateCallback;

    public interface FailureListener {
    }

    public interface UpdateCallback {
    }

    public static void onDownloadFailure(UpdateManager manager, Context context, Throwable t) {
        if (t != null) {
            t.printStackTrace();
            AppHelpers.log("onDownloadFailure Caused: " + t.getLocalizedMessage());
        }

        // Failure is always reported with status 0, even when t is null.
        RemoteConfigHelper.sendProcessResponse(0, context, false);

        if (manager.failureListener != null) {
            SplashActivityTask task = (SplashActivityTask) manager.failureListener;
            task.this$0.onDownloadFailed();
        }
    }

    public static void checkUpdate(Activity activity, int i, CheckTask callback) {
        // Example: stored "u_id" 5 with i 3 reads "update_info"; 1 shows a dialog with a Cancel
        // button, 2 shows one with Quit, and any other value runs the callback. A missing "u_id"
        // reads as 0 and skips the dialog.
        if (activity.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).getInt("u_id", 0) > i) {
            int updateInfo = activity.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).getInt("update_info", 0);
            String des = AdPreferences.getString(activity, "des");
            String packageName = AdPreferences.getString(activity, "package");
            String icon = AdPreferences.getString(activity, "icon");
            String appname = AdPreferences.getString(activity, "app_name");
            String updateTitle = AdPreferences.getString(activity, "update_title");
            String updateBtn = AdPreferences.getString(activity, "update_button");

            // 1: optional update, 2: forced update
            if (updateInfo == 1) DialogHelper.showDialog(activity, updateTitle, appname, des, updateBtn, "Cancel",
                    icon, new DialogClickListener(callback, activity, packageName, 0), new ConfirmClickListener(callback, 0));
            else if (updateInfo == 2)
                DialogHelper.showDialog(activity, updateTitle, appname, des, updateBtn, "Quit",
                        icon, new FinishClickListener(activity, packageName),
                        new QuitActionListener(activity, 0));
            else callback.execute();
        } else callback.execute();
    }

    public static void openMarket(Activity activity, String pkg) {
        try {
            // Only ActivityNotFoundException falls through to the web URL; other exceptions from
            // the first attempt propagate to the caller.
            safeStartActivity(activity, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException unused) {
            try {
                safeStartActivity(activity, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception unused2) {
                // Reached when the web URL also fails to start, for any exception.
                Toast.makeText(activity, activity.getString(R.string.cannot_open_browser), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
