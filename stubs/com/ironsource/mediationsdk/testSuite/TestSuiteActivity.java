// Stand-in for the ironSource SDK: the SDK's test-suite screen; c() and d() are its internal close and reload steps.
package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;

public class TestSuiteActivity extends Activity {

    public static void c(TestSuiteActivity activity) {
        activity.finish();
    }

    public static void d(TestSuiteActivity activity) {
        activity.recreate();
    }
}
