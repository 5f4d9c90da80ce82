/*
 * Checks the order of PreActionTask's callbacks. An anonymous subclass records one entry from
 * onCancelled and one from onReady, and its onReady reads "temp" back through openFileInput, so
 * the second entry only matches if the bitmap was written before onReady ran.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The editor's hand-off to crop, clone and stretch: "temp" is written before onReady runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreActionTaskTest {
    @Test
    public void writesTheBitmapToTempThenCallsOnReady() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        List<String> calls = new ArrayList<>();
        // Both callbacks append to calls, so the list records the order in which they ran; a
        // failed read of temp is recorded as a distinct entry rather than thrown.
        PreActionTask task = new PreActionTask(activity) {
            @Override
            public void onReady() {
                try (FileInputStream in = activity.openFileInput("temp")) {
                    Bitmap written = BitmapFactory.decodeStream(in);
                    calls.add("ready " + written.getWidth() + "x" + written.getHeight() + " " + Integer.toHexString(written.getPixel(5, 5)));
                } catch (Exception e) {
                    calls.add("ready without temp");
                }
            }

            @Override
            public void onCancelled() {
                calls.add("before");
            }
        };
        task.execute(photo);
        // Polls up to 100 times, 20 ms apart, idling the main looper so callbacks posted from the
        // task's worker thread run.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.size() == 2);
        assertEquals("before", calls.get(0));
        // ff0000ff is opaque blue (Color.BLUE), read at (5, 5); together with 40x30 it shows that
        // the whole bitmap round-tripped through the file.
        assertEquals("ready 40x30 ff0000ff", calls.get(1));
    }
}
