/*
 * Tests the effect screen of the edit activity. Each test starts the editor on a gradient photo,
 * sets a launch code, opens the screen through the menu and lets its delayed set-up run for 500
 * ms. It then picks an effect and presses Done. The helpers check that Done adds exactly one
 * bitmap to the activity's undo history and return that bitmap. Launch codes 2041, 2043, 2044 and
 * 2045 map to modes 0, 1, 4 and 5. The last test closes the activity while set-up is still
 * pending.
 */
package sweet.selfie.popup.delegate.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sweet.selfie.AppTestRunner;
import sweet.selfie.adapter.animation.EditActivity;

/** The effect screen, opened from the editor's menu (Effect is its fifth item) with each launch code. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EffectFragmentTest {

    static EditActivity editor() throws Exception {
        return editorController().get();
    }

    /**
     * Returns the controller, not only the activity, so a test can drive pause, stop and destroy
     * later.
     */
    static org.robolectric.android.controller.ActivityController<EditActivity> editorController() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                // Red rises with x (0 to 238) and green with y (0 to 237), so almost every pixel
                // differs and any effect that moves or blends pixels changes the bitmap.
                photo.setPixel(x, y, Color.rgb(x * 2, y * 3, 90));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", 600);
        org.robolectric.android.controller.ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Opens the effect screen with a launch code and lets its delayed set-up run. */
    static EffectFragment open(EditActivity activity, int code) {
        // The request code must be set before the menu item is chosen, because the screen that
        // opens takes its mode from this code.
        activity.requestCode = code;
        activity.menuClickListener.onItemSelected(4);
        // Advances the clock 500 ms so the fragment's delayed set-up runs before the fragment is
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (EffectFragment) activity.getSupportFragmentManager().findFragmentByTag("effectFragment");
    }

    static Bitmap done(EditActivity activity, EffectFragment fragment) {
        int before = activity.undoHistory.size();
        fragment.getView().findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done must add exactly one entry to the undo history; the newest entry is the effect's
        // output.
        assertEquals(before + 1, activity.undoHistory.size());
        return activity.undoHistory.get(activity.undoHistory.size() - 1);
    }

    @Test
    public void filterGoesThroughTheGlViewAndBackToTheHistory() throws Exception {
        EditActivity activity = editor();
        Bitmap photo = activity.currentBitmap;
        EffectFragment fragment = open(activity, 2041);
        assertEquals(0, fragment.mode);
        fragment.effectAdapter.selectListener.onItemSelected(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 3 is mapped through remainingIndices to an index into FILTER_CONFIGS,
        // so the displayed order can differ from the config array.
        assertEquals(fragment.currentEffectName, filters.EffectFilters.FILTER_CONFIGS[fragment.remainingIndices.get(3)]);
        Bitmap result = done(activity, fragment);
        assertEquals(photo.getWidth(), result.getWidth());
        assertEquals(photo.getHeight(), result.getHeight());
    }

    @Test
    public void glitchAndMotionBlurChangeThePhoto() throws Exception {
        EditActivity activity = editor();
        Bitmap photo = activity.currentBitmap;
        EffectFragment glitch = open(activity, 2045);
        assertEquals(5, glitch.mode);
        glitch.effectAdapter.selectListener.onItemSelected(0);
        Bitmap split = done(activity, glitch);
        assertFalse(split.sameAs(photo));

        EffectFragment blur = open(activity, 2043);
        assertEquals(1, blur.mode);
        blur.effectAdapter.selectListener.onItemSelected(2);
        // Blocks until the background blur task finishes, so Done reads the blurred image.
        blur.mainEffectView.blurTask.future.get();
        Bitmap smeared = done(activity, blur);
        assertEquals(photo.getWidth(), smeared.getWidth());
        // The blurred result is compared with the glitch output, the history entry made just
        // before it.
        assertFalse(smeared.sameAs(split));
    }

    @Test
    public void artHandsBackThePhotoThroughGpuImageAndSaveMode16LeavesTheHistory() throws Exception {
        EditActivity activity = editor();
        EffectFragment art = open(activity, 2044);
        assertEquals(4, art.mode);
        art.effectAdapter.selectListener.onItemSelected(9);
        // Art item 9 sets the pending label to "Sketch".
        assertEquals("Sketch", art.pendingText);
        Bitmap sketched = done(activity, art);
        // The sketch comes back at the width of the first history entry, the loaded photo.
        assertEquals(activity.undoHistory.get(0).getWidth(), sketched.getWidth());

        EffectFragment glitch = open(activity, 2045);
        // With saveMode 16, Done removes the screen without adding anything to the undo history.
        glitch.saveMode = 16;
        int before = activity.undoHistory.size();
        glitch.getView().findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, activity.undoHistory.size());
        assertTrue(glitch.isRemoving() || !glitch.isAdded());
    }

    @Test
    public void closingTheEditorBeforeTheDelayedSetUpRunsIsSafe() throws Exception {
        org.robolectric.android.controller.ActivityController<EditActivity> controller = editorController();
        controller.get().requestCode = 2041;
        controller.get().menuClickListener.onItemSelected(4);
        // idle() runs only work that is already due, so the 500 ms set-up is still pending when
        // the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        EffectFragment fragment = (EffectFragment) controller.get().getSupportFragmentManager().findFragmentByTag("effectFragment");
        controller.pause().stop().destroy();
        // Moving the clock past the delay runs the pending set-up after destroy; the test then
        // expects the fragment to be detached and no exception to be thrown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(fragment.isAdded());
    }
}
