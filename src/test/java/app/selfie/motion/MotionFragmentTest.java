/*
 * Exercises the Motion tool of the editor screen on a white 300×200 photo with a red square
 * covering 50..100. openAndCut picks the tool from the tools panel and traces a closed outline
 * round the square on the drawing view, and it must run first because it fills both fields. One
 * test sets the seek bar, taps a target and confirms, then reads back the newest photo. The other
 * sends the cut to the eraser screen, erases across it and delivers that screen's result back to
 * the editor.
 */
package app.selfie.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import sweet.selfie.adapter.animation.CutActivity;
import sweet.selfie.adapter.animation.EditActivity;

/** Motion, opened as EditActivity.openMotion opens it, and its cut screen. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MotionFragmentTest {

    private EditActivity editor;
    private MotionFragment fragment;

    /** A white photo with a red square (50..100) traced round, ready for copies. */
    private void openAndCut() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 50; x < 100; x++) {
            for (int y = 50; y < 100; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        editor = sweet.selfie.adapter.animation.GeometryToolsTest.editorWith(photo);
        editor.toolsClickListener.onItemSelected(5); // Motion in the tools panel
        // Idling the main looper lets the fragment transaction commit, so the lookup by tag finds
        // the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MotionFragment) editor.getSupportFragmentManager().findFragmentByTag("motionFragment");

        // Uses 17 points (34 floats): four per side of the 40..110 square, plus a seventeenth that
        // closes the path. For i = 16, side is (16/4)%4 = 0 and t = 0, which gives (40,40) again.
        float[] outline = new float[34];
        for (int i = 0; i < 17; i++) {
            // Round the square 40..110, four points a side, back to the start.
            int side = (i / 4) % 4;
            float t = (i % 4) / 4f;
            // For example, i = 6 gives side 1 and t = 0.5, so x = 110 and y = 40 + 70·0.5 = 75.
            float x = side == 0 ? 40 + 70 * t : side == 1 ? 110 : side == 2 ? 110 - 70 * t : 40;
            float y = side == 0 ? 40 : side == 1 ? 40 + 70 * t : side == 2 ? 110 : 110 - 70 * t;
            outline[2 * i] = x;
            outline[2 * i + 1] = y;
        }
        // The outline is written in photo coordinates and mapped through the view's matrix,
        // because touch events arrive in view coordinates.
        fragment.drawingView.matrix.mapPoints(outline);
        long time = SystemClock.uptimeMillis();
        View view = fragment.drawingView;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, outline[0], outline[1], 0));
        for (int i = 1; i < 17; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, outline[2 * i], outline[2 * i + 1], 0));
        }
        // The up comes at the last point, which equals the first, so the stroke ends where it
        // began.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, outline[32], outline[33], 0));
    }

    private void touch(float x, float y) {
        float[] point = {x, y};
        // Maps a single photo point the same way and sends it as a lone down event.
        fragment.drawingView.matrix.mapPoints(point);
        long time = SystemClock.uptimeMillis();
        fragment.drawingView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
    }

    @Test
    public void copiesTrailTowardsTheTouchAndCheckHandsThePhotoBack() {
        openAndCut();
        assertTrue(fragment.drawingView.isCropped);
        // The seek bar is set before the tap at photo point (250,75), which is on the square's
        // centre row and to its right.
        fragment.seekBar.setProgress(10);
        touch(250, 75);
        editor.findViewById(R.id.btn_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The newest bitmap handed back to the editor keeps the photo's 300×200 size.
        Bitmap result = sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor);
        assertEquals(300, result.getWidth());
        assertEquals(200, result.getHeight());
        // The square stays, and its copies now cover white photo to its right.
        assertEquals(Color.RED, result.getPixel(75, 75));
        assertNotEquals(Color.WHITE, result.getPixel(180, 75));
        assertEquals(Color.WHITE, result.getPixel(180, 180));
    }

    @Test
    public void eraserRoundTripThroughCutActivity() {
        openAndCut();
        // The eraser button starts the cut screen for a result. The recorded intent is used both
        // to build that activity and to deliver its result later.
        editor.findViewById(R.id.btnEraser).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CutActivity.class.getName(), request.intent.getComponent().getClassName());

        CutActivity cut = Robolectric.buildActivity(CutActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Erase across the middle of the cut.
        View eraser = cut.eraseView;
        long time = SystemClock.uptimeMillis();
        // Sends a single horizontal stroke at half height, from the left edge to the right edge,
        // with no moves in between.
        eraser.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, eraser.getHeight() / 2f, 0));
        eraser.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, eraser.getWidth(), eraser.getHeight() / 2f, 0));
        cut.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());

        // Passing the cut screen's result intent back to the editor replaces the cut held by the
        // drawing view. The pixel at its centre must then be fully transparent.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        Bitmap back = fragment.drawingView.getCroppedBitmap();
        assertEquals(0, Color.alpha(back.getPixel(back.getWidth() / 2, back.getHeight() / 2)));
    }
}
