/*
 * Handles clicks on settings entries, with the branch fixed by actionType at construction. Action
 * 0 opens a share chooser with a store link built from the package name. Action 1 shows the
 * privacy policy in a WebView dialog when online and a toast otherwise. Any other value shows a
 * confirmation dialog handled by a DialogCallback with code 3.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import app.ads.DialogCallback;
import app.dialog.DialogHelper;

import sweet.selfie.popup.delegate.clock.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int actionType;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                Context context = activity;
                String txt = "Link app: https:/https://play.google.com/store/apps/details?id=" + context.getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
                // A chooser makes the user pick a target app each time, and the start goes through
                // startActivityLogged.
                startActivityLogged(context, Intent.createChooser(sendIntent, "Share:"));
                return;
            }

            case 1: {
                boolean connected = false;
                // getActiveNetworkInfo returns null when there is no active network; the resulting
                // exception is swallowed and treated as offline, like any other failure here.
                try {
                    connected = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo().isConnectedOrConnecting();
                } catch (Exception e) {
                }
                if (connected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View policyView = activity.getLayoutInflater().inflate(R.layout.qjpolicy_view, null, false);
                    WebView webView = (WebView) policyView.findViewById(R.id.webview);
                    // JavaScript is switched on so the loaded policy page's scripts can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl("https://policy.example/privacy.html");
                    builder.setView(policyView);
                    // The single "Agree" button has no listener, so pressing it only closes the
                    // dialog.
                    builder.setNegativeButton("Agree", null);
                    builder.show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Reached for every actionType other than 0 and 1.
            default: {
                DialogHelper.show(activity, "Would you like to try more apps?",
                        "This action will take you to the google play store", "Ok", new DialogCallback(activity, 3));
                return;
            }
        }
    }

    /**
     * Writes a fixed log line before starting; a null intent is skipped without any error.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null){
            context.startActivity(intent);
        }
    }
}
