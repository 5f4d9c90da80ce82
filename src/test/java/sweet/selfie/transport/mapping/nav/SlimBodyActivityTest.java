/*
 * Robolectric tests drive the hips tool of the body-slim screen. A 400 x 600 photo of red and blue
 * columns is written to the app file "temp", the activity starts with its path, the hips button
 * opens the tool, and a slider drag warps the photo. The tests check the saved result handed back,
 * undo and redo through step files in the files dir, and an undo whose step file was deleted.
 * waitFor polls a condition while idling the main looper until work done off the main thread shows
 * up.
 */
package sweet.selfie.transport.mapping.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import sweet.selfie.adapter.animation.BodySlimController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlimBodyActivityTest {

    // A photo of one-pixel vertical stripes, so any sideways warp changes pixels.
    private static Intent editorIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 600; y++) {
                // x % 4 < 2 makes columns 0 and 1 red and columns 2 and 3 blue, repeating, so x =
                // 5 is red and x = 6 is blue.
                photo.setPixel(x, y, x % 4 < 2 ? Color.RED : Color.BLUE);
            }
        }
        // The photo goes to "temp" in the files dir and is passed by its absolute path.
        File temp = new File(context.getFilesDir(), "temp");
        FileOutputStream out = new FileOutputStream(temp);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(context, SlimBodyActivity.class);
        intent.putExtra("path", temp.getAbsolutePath());
        intent.putExtra("showAd", true);
        intent.putExtra("HairColor", true);
        return intent;
    }

    private static void touch(View view, int action, float x) {
        // Every touch lands at half the view's height, so only x varies.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    // Drags the slider from its centre (0) to its right end (+50).
    private static void warp(SlimBodyActivity activity) {
        View seekBar = activity.findViewById(R.id.SWTI_seekbar);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth());
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setup, an idle, a click on the hips button and another idle leave the tool open for each
     * test.
     */
    private static SlimBodyActivity openHips() throws Exception {
        SlimBodyActivity activity = Robolectric.buildActivity(SlimBodyActivity.class, editorIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.mHipsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap decode(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each time; the final
     * assert fails the test if the condition is still false.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void hipsStepIsSavedAndReturnedToTheEditor() throws Exception {
        SlimBodyActivity activity = openHips();
        // The copy fixes the pre-warp pixels for the later comparison.
        Bitmap before = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        warp(activity);
        // Done, then Save; the result intent names the saved file in the files dir.
        activity.findViewById(R.id.mDoneButton).performClick();
        activity.findViewById(R.id.mSaveButton).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String name = shadow.getResultIntent().getStringExtra("Result_Image_URI");
        assertEquals("bitmap_beauty.png", name);
        Bitmap saved = decode(new File(activity.getFilesDir(), name));
        assertEquals(before.getWidth(), saved.getWidth());
        // Same width but different pixels shows the warp was kept.
        assertFalse(saved.sameAs(before));
        // The corners lie outside the box and keep their pixels.
        assertEquals(before.getPixel(0, 0), saved.getPixel(0, 0));
        assertEquals(before.getPixel(399, 599), saved.getPixel(399, 599));
    }

    @Test
    public void undoRestoresTheStepAndRedoWarpsItAgain() throws Exception {
        SlimBodyActivity activity = openHips();
        // currentTool is cast to the hips controller to read its bitmap and step indices.
        BodySlimController tool = (BodySlimController) activity.currentTool;
        Bitmap before = tool.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        warp(activity);
        // This copy holds the warped pixels for the check after redo.
        final Bitmap warped = tool.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(warped.sameAs(before));

        // Touching a box handle commits the warp as step 1, written to tool_1.png.
        final File step = new File(activity.getFilesDir(), "tool_1.png");
        View handle = activity.findViewById(R.id.mCenterImage);
        // A touch at x = 0 on the centre handle, down then up.
        touch(handle, MotionEvent.ACTION_DOWN, 0);
        touch(handle, MotionEvent.ACTION_UP, 0);
        // The wait lasts until the file both exists and decodes, so it is fully written.
        waitFor(() -> step.exists() && decode(step) != null);

        activity.findViewById(R.id.mUndoButton).performClick();
        // Undo brings stepIndex back to 0, and the bitmap matches the copy from before the warp.
        waitFor(() -> tool.stepIndex == 0);
        assertTrue(tool.resultBitmap.sameAs(before));

        activity.findViewById(R.id.mRedoButton).performClick();
        // Redo returns to step 1 with the warped pixels.
        waitFor(() -> tool.stepIndex == 1);
        assertTrue(tool.resultBitmap.sameAs(warped));

        // Cancel deletes the step files and leaves the photo as it was.
        activity.findViewById(R.id.mCancelButton).performClick();
        assertFalse(step.exists());
        // After cancel no tool is current.
        assertEquals(null, activity.currentTool);
    }

    /**
     * Deleting tool_1.png after it is written leaves the undo without its step file.
     */
    @Test
    public void undoWithoutItsStepFileKeepsThePhotoAndCanBeTriedAgain() throws Exception {
        SlimBodyActivity activity = openHips();
        BodySlimController tool = (BodySlimController) activity.currentTool;
        warp(activity);
        final Bitmap warped = tool.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        final File step = new File(activity.getFilesDir(), "tool_1.png");
        View handle = activity.findViewById(R.id.mCenterImage);
        touch(handle, MotionEvent.ACTION_DOWN, 0);
        touch(handle, MotionEvent.ACTION_UP, 0);
        waitFor(() -> step.exists() && decode(step) != null);
        assertTrue(step.delete());

        activity.findViewById(R.id.mUndoButton).performClick();
        // pendingIndex reads 0 right after the click, and waitFor then sees it return to 1.
        assertEquals(0, tool.pendingIndex);
        waitFor(() -> tool.pendingIndex == 1);
        // stepIndex stays at 1 and the warped pixels remain, so this undo left the photo as it
        // was.
        assertEquals(1, tool.stepIndex);
        assertTrue(tool.resultBitmap.sameAs(warped));
    }
}
