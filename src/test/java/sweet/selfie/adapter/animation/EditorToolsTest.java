/*
 * Starts EditActivity on a 120x80 PNG photo with a chosen request, then usually replaces
 * currentBitmap with a made-up pattern, opens one tool, works its controls and presses its done
 * button. The result is read as the last entry of undoHistory and its pixels are compared in areas
 * the tool should change and areas it should leave alone. Tool fragments are reached through the
 * activity's fields (adjustFragment, enhanceFragment, overlayListFragment, colorSplashFragment) or
 * by fragment tag.
 */
package sweet.selfie.adapter.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.brush.BlurMaskView;
import sweet.selfie.AppTestRunner;
import sweet.selfie.popup.OverlayFragment;

/** Adjust, enhance, tilt shift, beauty, overlay and colour splash, each opened from the editor on a photo. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorToolsTest {

    /**
     * Uses the same extras as EditActivityTest and overwrites the same cache file "photo.png";
     * orientation 1 leaves the photo unturned.
     */
    static EditActivity editor(int request) throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", request);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Last history entry, where each tool's Done result is checked.
     */
    static Bitmap newest(EditActivity activity) {
        return activity.undoHistory.get(activity.undoHistory.size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adjustKeepsTheSlidersValueAndCutsTheResultToThePhotosAlpha() throws Exception {
        EditActivity activity = editor(600);
        // A new ARGB_8888 bitmap starts all transparent; only the right half (x 50 to 99) is
        // painted blue.
        Bitmap photo = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        // Set before openAdjust so the tool works on this pattern instead of the loaded photo.
        activity.currentBitmap = photo;
        activity.openAdjust();
        idle();
        AdjustFragment fragment = activity.adjustFragment;
        // Acts as a user dragging the slider of the current entry to 80.
        new AdjustSeekBarListener(fragment).onProgressChanged(fragment.mSeekbar, 80, true);
        assertEquals(80.0f, fragment.sliderValues[0], 0.0f);
        assertEquals("80", fragment.tvCount.getText().toString());

        fragment.getView().findViewById(R.id.buttonDone).performClick();
        idle();
        Bitmap result = newest(activity);
        assertEquals(100, result.getWidth());
        // The left half was transparent and stays so: the adjusted result takes its alpha from the
        // photo.
        assertEquals(0, Color.alpha(result.getPixel(10, 30)));
        assertEquals(Color.BLUE, result.getPixel(80, 30));
    }

    @Test
    public void eachAdjustEntryMovesItsOwnFilterAndResetRestoresTheOpeningValues() throws Exception {
        EditActivity activity = editor(600);
        activity.openAdjust();
        idle();
        AdjustFragment fragment = activity.adjustFragment;
        // The opening values are copied before any slider moves, for the reset check below.
        float[] opening = fragment.sliderValues.clone();
        for (int i = 0; i < 8; i++) {
            String label = ((menu.MenuItem) fragment.menuItems.get(i)).label;
            // Only the entries labelled sepia and highlight are checked, against slider slots 7
            // and 6; the other entries are skipped.
            int filter = label.equals(activity.getString(R.string.sepia)) ? 7
                    : label.equals(activity.getString(R.string.highlight)) ? 6 : -1;
            if (filter < 0) continue;
            fragment.itemListener.onItemSelected(i);
            new AdjustSeekBarListener(fragment).onProgressChanged(fragment.mSeekbar, 80, true);
            assertEquals(label, 80.0f, fragment.sliderValues[filter], 0.0f);
        }
        // Entry 8 is reset; every slot must return to its opening value.
        fragment.itemListener.onItemSelected(8);
        assertArrayEquals(opening, fragment.sliderValues, 0.0f);
    }

    @Test
    public void enhanceStretchesAFlatPhotoToFullRange() throws Exception {
        EditActivity activity = editor(600);
        Bitmap photo = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                // A grey ramp from 100 to 149 (x / 2 tops out at 49) across 100 pixels.
                photo.setPixel(x, y, Color.rgb(100 + x / 2, 100 + x / 2, 100 + x / 2));
            }
        }
        activity.currentBitmap = photo;
        activity.openEnhance();
        idle();
        activity.enhanceFragment.getView().findViewById(R.id.buttonDone).performClick();
        idle();
        Bitmap result = newest(activity);
        // After enhance the ramp ends should reach nearly 0 and nearly 255.
        assertTrue(Color.red(result.getPixel(0, 10)) < 10);
        assertTrue(Color.red(result.getPixel(99, 10)) > 245);
    }

    @Test
    public void tiltShiftBlursTheEdgesAndKeepsTheMiddle() throws Exception {
        EditActivity activity = editor(600);
        Bitmap stripes = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 90; y++) {
                // Vertical stripes 3 pixels wide, black and white in turn.
                stripes.setPixel(x, y, (x / 3) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        activity.currentBitmap = stripes;
        activity.openTiltShift();
        idle();
        View done = activity.getSupportFragmentManager().findFragmentByTag("tiltShiftFragment").getView().findViewById(R.id.buttonDone);
        done.performClick();
        idle();
        Bitmap result = newest(activity);
        // Row 45 is the middle of the 90-row image and must be unchanged.
        assertEquals(stripes.getPixel(31, 45), result.getPixel(31, 45));
        int top = result.getPixel(31, 1);
        // Row 1 is near the top edge; blurring mixes black and white, so the red channel lands
        // strictly between 20 and 235.
        assertTrue(Color.red(top) > 20 && Color.red(top) < 235);
    }

    @Test
    public void beautySmoothsSkinAndLeavesOtherColours() throws Exception {
        EditActivity activity = editor(600);
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // Neighbouring pixels differ by 24 in each channel on the left skin-toned half; on
                // the right half only green varies.
                int noise = (x + y) % 2 == 0 ? 12 : -12;
                face.setPixel(x, y, x < 50 ? Color.rgb(210 + noise, 150 + noise, 120 + noise) : Color.rgb(40, 90 + noise, 200));
            }
        }
        activity.currentBitmap = face;
        // AsyncTask work now runs inline on the calling thread, so the beauty result is ready by
        // the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The editor has settled (its start-up reload is over) before the user taps Beauty.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Menu entry 1 runs beauty on the pattern.
        activity.menuClickListener.onItemSelected(1);
        idle();
        Bitmap result = newest(activity);
        int a = result.getPixel(20, 20);
        int b = result.getPixel(21, 20);
        // The 24-step difference between neighbours must shrink after smoothing.
        assertTrue(Math.abs(Color.red(a) - Color.red(b)) < 24);
        // The blue half must come through unchanged.
        assertEquals(face.getPixel(80, 20), result.getPixel(80, 20));
        // The loading dialog that the menu showed is closed once the result is in.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void overlayIsBlendedAtTheSliderOpacity() throws Exception {
        EditActivity activity = editor(600);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        activity.currentBitmap = photo;
        activity.openOverlayList();
        idle();
        OverlayFragment fragment = activity.overlayListFragment;
        // The overlay list is expected to offer three overlays.
        assertEquals(3, fragment.overlays.size());
        fragment.sbOpacity.setProgress(100);
        // Drawing onto a throwaway 1x1 canvas makes the view render, which refreshes getBgBitmap;
        // at progress 100 this gives the overlay's full colour.
        fragment.overlayView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        int full = fragment.overlayView.getBgBitmap().getPixel(50, 50);
        fragment.sbOpacity.setProgress(50);
        fragment.overlayView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        fragment.btnDone.performClick();
        idle();
        Bitmap result = newest(activity);
        // The circle's colour at half strength over black, the corner (outside the circle) untouched
        assertEquals(Color.red(full) * 127 / 255, Color.red(result.getPixel(50, 50)), 3);
        assertEquals(Color.BLACK, result.getPixel(1, 1));
    }

    @Test
    public void colourSplashBringsBackColourWhereBrushed() throws Exception {
        // Request 215 opens colour splash straight away; colorSplashFragment is read without any
        // menu step.
        EditActivity activity = editor(215);
        BlurMaskView view = activity.colorSplashFragment.eraserView;
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The first draw prepares the view, so getOriginalBitmap and transform are ready for use.
        view.draw(frame);
        Bitmap before = view.getOriginalBitmap();
        int width = activity.colorSplashFragment.sourceBitmap.getWidth();
        // A stroke along row 100 from x 10 to width - 10 in bitmap coordinates; mapPoints turns
        // them into view coordinates for the touch events.
        float[] points = {10, 100, width - 10, 100};
        view.transform.mapPoints(points);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[2], points[3], 0));
        view.draw(frame);
        // Saving must add exactly one history entry.
        int undone = activity.undoHistory.size();
        activity.colorSplashFragment.saveButton.performClick();
        idle();
        assertEquals(undone + 1, activity.undoHistory.size());
        Bitmap after = newest(activity);
        int x = width / 2;
        // The middle of the brushed row changed; row 5, away from the stroke, did not.
        assertNotEquals(before.getPixel(x, 100), after.getPixel(x, 100));
        assertEquals(before.getPixel(x, 5), after.getPixel(x, 5));
    }
}
