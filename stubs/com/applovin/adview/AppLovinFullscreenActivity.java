// Stand-in for the AppLovin SDK: the full-screen ad activity (never started here); b() is the SDK's own dismiss step.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {

    public static void b(AppLovinFullscreenActivity activity) {
        activity.finish();
    }
}
