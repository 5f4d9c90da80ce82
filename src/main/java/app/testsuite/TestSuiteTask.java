/*
 * A Runnable that calls a static method on TestSuiteActivity with the stored activity: type 0
 * calls d, and any other type calls c.
 */
package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteTask implements Runnable {

    public final int type;
    public final TestSuiteActivity activity;

    /**
     * The activity comes first and the type second.
     */
    public TestSuiteTask(TestSuiteActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                TestSuiteActivity.d(this.activity);
                break;
            }
            default: {
                TestSuiteActivity.c(this.activity);
                break;
            }
        }
    }
}
