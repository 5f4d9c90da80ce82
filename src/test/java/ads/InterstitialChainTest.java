/*
 * Checks that the interstitial chain run across the "am", "al" and "is" entries runs the closing
 * action exactly once, when no network fills.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialChainTest {

    @Test
    public void chainWithNoFillEverywhereRunsTheActionOnce() {
        // Clearing the singleton makes getInstance build a fresh config, so settings from other
        // tests do not carry over.
        AdConfig.instance = null;
        AdConfig.getInstance().nativeKey = "max-unit";
        AdConfig.getInstance().setAds(new ArrayList<>(Arrays.asList("am", "al", "is")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinAds.initInterstitial(activity, "max-unit");
        final int[] runs = {0};

        AdDispatcher.showInterstitialChain(activity, () -> runs[0]++);
        // Runs the callbacks posted to the main looper so the chain can finish before the count is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, runs[0]);
    }
}
