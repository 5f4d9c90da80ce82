/*
 * Starts the launcher activity against a local config server and checks what the startup download
 * writes: preference values, the ad configuration singleton, the ad interval and the update
 * dialog. The server URL reaches the downloader through a system property. Because the download
 * answers off the main thread, await polls while idling the main looper. setUp resets the static
 * state (ad config, interval, dialog holder and ad-hidden flag), and tearDown clears the property
 * and stops any server, so one test's state does not carry into the next.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.bramerel.frame.network.ConfigServer;
import com.bramerel.frame.network.Download;
import com.sweet.camera.selfie.R;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ads.AdConfig;
import ads.AdManager;
import app.util.DialogState;
import p3.AdPreferences;
import sweet.selfie.adapter.animation.StartHomeActivity;
import sweet.selfie.cache.receivers.layoutmanager.WrapViewPager;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Only tests that start a server set this field; tearDown stops the server only when it is
     * non-null.
     */
    private ConfigServer server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdConfig.instance = null;
        AdManager.intervalMillis = 0;
        DialogState.dialog = null;
        kotlin.reflect.AppHelpers.adsHidden = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(Download.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the download answers on another thread). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 200 rounds of 25 ms, about 5 s. A final idle runs callbacks posted just
        // as the condition turned true. If the condition never holds, the loop simply ends and the
        // assertions that follow fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void servedConfigIsAppliedAndOffersTheUpdate() throws Exception {
        // Port 0 lets the server pick a free port, and url() reports the address it actually
        // bound.
        server = new ConfigServer(0, Paths.get(ConfigServer.DEFAULT_FILE));
        System.setProperty(Download.URL_PROPERTY, server.url());

        ActivityController<StartHomeActivity> controller = Robolectric.buildActivity(StartHomeActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Each read uses a default ("" or 0) that differs from the expected value, so a key the
        // download never wrote fails the assertion.
        assertEquals("local-admob-banner", prefs().getString("am_ba", ""));
        assertEquals(5, prefs().getInt("u_id", 0));
        assertEquals(1, prefs().getInt("update_info", 0));
        assertEquals(60000L, prefs().getLong("per_inner", 0));
        // the app's own list wins over the common one; "sa" is not in it, so disable_sa removes nothing
        assertEquals(Arrays.asList("am", "al", "is"), AdConfig.getInstance().ads);
        assertEquals("local-max-interstitial", AdConfig.getInstance().getNativeKey());
        // The same 60000 ms appears both in the stored preference and in the ad manager's
        // interval.
        assertEquals(60000L, AdManager.intervalMillis);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Cancel", cancel.getText().toString());
        // Cancel on this update dialog closes it and leaves the activity running, unlike Quit in
        // the forced case.
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void forcedUpdateQuits() {
        // Preferences are seeded with a status-2 update entry before the activity starts. The test
        // reads the dialog straight after setup, without awaiting any download.
        prefs().edit().putInt("u_id", 9).putInt("update_info", 2).putString("update_title", "Update required").commit();

        StartHomeActivity activity = Robolectric.buildActivity(StartHomeActivity.class,
                new Intent().putExtra("startManual", true)).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        Button quit = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Quit", quit.getText().toString());
        quit.performClick();
        ShadowLooper.idleMainLooper();
        // Quit finishes the launcher activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateEntryStopsReadingTheConfig() throws Exception {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("config", ".json");
        // The app's entry comes first with status 2. The common entry after it carries an ads list
        // that must never reach the ad configuration.
        java.nio.file.Files.write(file, ("[{\"com.sweet.camera.selfie\": {\"status\": 2, \"version_code\": 9,"
                + " \"update_info\": {\"update_title\": \"Update required\", \"update_button\": \"Update\"}}},"
                + " {\"common\": {\"status\": 0, \"version_code\": 1, \"ads_list\": [\"am\"]}}]").getBytes("UTF-8"));
        server = new ConfigServer(0, file);
        System.setProperty(Download.URL_PROPERTY, server.url());

        Robolectric.buildActivity(StartHomeActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(9, prefs().getInt("u_id", 0));
        assertEquals(2, prefs().getInt("update_info", 0));
        // the entries after a forced update are not read
        assertNull(AdConfig.getInstance().ads);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void withoutNetworkTheHomeShowsAndNothingIsDownloaded() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity is expected to start without any download.
        shadowOf(manager).setActiveNetworkInfo(null);

        StartHomeActivity activity = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        WrapViewPager slider = activity.findViewById(R.id.vpg_slider);
        // the native-ad page, then the three pictures
        assertEquals(4, slider.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.home_5_btn_gallery));
        // An empty banner key shows that no config values were written.
        assertEquals("", prefs().getString("am_ba", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // The server points at a file that does not exist, so the download fails.
        server = new ConfigServer(0, Paths.get("no-such-file.json"));
        System.setProperty(Download.URL_PROPERTY, server.url());

        Robolectric.buildActivity(StartHomeActivity.class).setup();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        await(() -> !sent.isEmpty());

        // The last broadcast carries the outcome; status 2 is expected for this failed download,
        // and no preference is written.
        Intent response = sent.get(sent.size() - 1);
        assertEquals("com.bramerel.frame.PROCESS_RESPONSE", response.getAction());
        assertEquals(2, response.getIntExtra("status", 0));
        assertEquals("", prefs().getString("am_ba", ""));
    }
}
