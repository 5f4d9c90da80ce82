/*
 * Robolectric tests drive the free-crop fragment through its real views. Each test builds an
 * editor on a solid red 300 x 200 photo, opens the tool from the tools panel and traces a square
 * outline with synthetic touch events. It then presses the editor's or the fragment's buttons and
 * checks the bitmap that results. Touch points are given in photo pixels and mapped to view pixels
 * through the fragment's own matrices. Each click idles the main looper so posted work finishes
 * before the assertions run. The last test starts the dispersion activity directly with intent
 * extras and reads its result from the app file "temp".
 */
package sweet.selfie.popup.delegate.roles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sweet.selfie.adapter.animation.EditActivity;

/** Free crop and dispersion, opened as EditActivity.openFreeCrop / openDispersion open them. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreeCropFragmentTest {

    /**
     * Item 2 opens dispersion and item 1 opens free crop, and both are looked up under the same
     * tag, so the cast holds in either mode.
     */
    private static FreeCropFragment open(EditActivity editor, boolean dispersion) {
        // Free crop and dispersion in the tools panel
        editor.toolsClickListener.onItemSelected(dispersion ? 2 : 1);
        // Idling the main looper lets the fragment transaction commit; until then
        // findFragmentByTag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return (FreeCropFragment) editor.getSupportFragmentManager().findFragmentByTag("freeCropFragment");
    }

    private static EditActivity editor() {
        // An opaque red source means any kept pixel must read exactly Color.RED, and the cut's
        // size can be checked against the traced square.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        return sweet.selfie.adapter.animation.GeometryToolsTest.editorWith(photo);
    }

    /** Traces the square (left, top)-(right, bottom), given in photo pixels, with one finger. */
    private static void traceSquare(FreeCropFragment fragment, float left, float top, float right, float bottom) {
        // A frame is drawn before the finger comes down, as on a device.
        fragment.cropView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Five x,y pairs close the loop by returning to the first corner, e.g. 50,40 → 150,40 →
        // 150,140 → 50,140 → 50,40.
        float[] corners = {left, top, right, top, right, bottom, left, bottom, left, top};
        // mapPoints rewrites the array in place from photo pixels to view pixels, so the events
        // land where the square is shown on screen.
        fragment.imageMatrix.mapPoints(corners);
        long time = SystemClock.uptimeMillis();
        fragment.cropView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        // The step of 2 walks the pairs, i = 0, 2, 4, 6, 8, which gives five moves, and the first
        // one repeats the down point.
        for (int i = 0; i < 10; i += 2) {
            fragment.cropView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, corners[i], corners[i + 1], 0));
        }
        // The finger lifts at the start corner, which leaves the outline closed.
        fragment.cropView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, corners[0], corners[1], 0));
    }

    private static void click(EditActivity editor, int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(FreeCropFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Next accepts the outline and Done commits the cut; the square spans 50..150 by 40..140, so
     * the newest entry should be about 100 x 100.
     */
    @Test
    public void tracedSquareNextDoneLeavesOnlyThatSquare() {
        EditActivity editor = editor();
        FreeCropFragment fragment = open(editor, false);
        traceSquare(fragment, 50, 40, 150, 140);
        click(editor, R.id.btnNext);
        click(editor, R.id.btnDone);

        Bitmap cut = sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor);
        // Trimmed to the square (the outline's anti-aliased edge may add a pixel).
        assertEquals(100, cut.getWidth(), 2);
        assertEquals(100, cut.getHeight(), 2);
        // (50, 50) is the middle of the 100 px cut, so it must keep the photo's red.
        assertEquals(Color.RED, cut.getPixel(50, 50));
    }

    /** One eraser stroke across the cut-out, along its middle row (photo pixels), then a frame. */
    private static void eraseAcross(FreeCropFragment fragment) {
        // The 1 x 1 canvas only gives draw a target; no pixels are read from it.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        fragment.eraserView.draw(frame);
        // Four points along photo row 90, from x 40 to x 160, start and end outside the cut's
        // 50..150 width and cross it fully.
        float[] line = {40, 90, 80, 90, 120, 90, 160, 90};
        // transformMatrix maps these photo pixels to view coordinates in place.
        fragment.eraserView.transformMatrix.mapPoints(line);
        long time = SystemClock.uptimeMillis();
        fragment.eraserView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, line[0], line[1], 0));
        // i = 0, 2, 4, 6 gives four moves, one per point.
        for (int i = 0; i < 8; i += 2) {
            fragment.eraserView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, line[i], line[i + 1], 0));
        }
        fragment.eraserView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, line[6], line[7], 0));
        // A second frame after the stroke is drawn before the caller reads getCropBitmap.
        fragment.eraserView.draw(frame);
    }

    /**
     * Erase, undo, redo and restore run in one sequence, all checked at photo pixel (100, 90),
     * which lies on the stroke and inside the square.
     */
    @Test
    public void eraserStrokeClearsTheCutOutAndUndoBringsItBack() {
        EditActivity editor = editor();
        // The eraser takes the saved size and hardness: a hard one here.
        editor.getSharedPreferences("setting_eraser", android.content.Context.MODE_PRIVATE).edit()
                .putInt("size", 25).putInt("hardness", 100).commit();
        FreeCropFragment fragment = open(editor, false);
        traceSquare(fragment, 50, 40, 150, 140);
        click(editor, R.id.btnNext);
        eraseAcross(fragment);
        // Alpha 0 at (100, 90) shows the hard stroke cleared the cut-out there.
        assertEquals(0, Color.alpha(fragment.eraserView.getCropBitmap().getPixel(100, 90)));
        // A single stroke leaves two entries on the stack, so a change in what the stack holds
        // shows up here.
        assertEquals(2, fragment.eraserView.undoStack.size());

        // The editor's own header also has a btnUndo/btnRedo; the eraser's are the fragment's.
        click(fragment, R.id.btnUndo);
        // A frame is drawn after each undo or redo before the pixel is read again.
        fragment.eraserView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Undo brings back full red, alpha included.
        assertEquals(Color.RED, fragment.eraserView.getCropBitmap().getPixel(100, 90));
        click(fragment, R.id.btnRedo);
        fragment.eraserView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(0, Color.alpha(fragment.eraserView.getCropBitmap().getPixel(100, 90)));

        // A restore stroke paints the cut-out back, and undo is offered for it too.
        click(fragment, R.id.btnRedraw);
        // After btnRedraw the same stroke along row 90 paints instead of erasing.
        eraseAcross(fragment);
        assertEquals(Color.RED, fragment.eraserView.getCropBitmap().getPixel(100, 90));
        // A VISIBLE btnUndo shows the restore stroke was recorded.
        assertEquals(android.view.View.VISIBLE, fragment.btnUndo.getVisibility());
        click(fragment, R.id.btnUndo);
        fragment.eraserView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Undoing the restore returns to the erased state, alpha 0.
        assertEquals(0, Color.alpha(fragment.eraserView.getCropBitmap().getPixel(100, 90)));
    }

    /**
     * Dispersion on the traced square adds exactly one history entry and keeps the photo's 300 x
     * 200 size, while free crop trims to the square.
     */
    @Test
    public void dispersionApplyReturnsABitmapOfTheSourceSize() {
        EditActivity editor = editor();
        FreeCropFragment fragment = open(editor, true);
        traceSquare(fragment, 50, 40, 150, 140);
        click(editor, R.id.btnNext);
        // The count is taken after Next, so only the apply is counted.
        int entries = editor.undoHistory.size();
        click(editor, R.id.button_apply_action);

        assertEquals(entries + 1, editor.undoHistory.size());
        assertEquals(300, sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor).getWidth());
        assertEquals(200, sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor).getHeight());
    }

    @Test
    public void dispersionOfACutOutSmallerThanOneTileIsAppliedWhole() {
        EditActivity editor = editor();
        FreeCropFragment fragment = open(editor, true);
        // A strip lower than one tile.
        traceSquare(fragment, 50, 40, 150, 42);
        click(editor, R.id.btnNext);
        int entries = editor.undoHistory.size();
        click(editor, R.id.button_apply_action);
        // Even this 2 px tall cut-out (y 40..42) adds one history entry.
        assertEquals(entries + 1, editor.undoHistory.size());
    }

    @Test
    public void dispersionActivityStartedWithItsExtrasReturnsTheResultInTemp() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo is written as PNG at quality 100 in the app files dir and passed by path as
        // pathImage.
        java.io.File file = new java.io.File(context.getFilesDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same square as the traced one, given as four Points in photo pixels; the list does
        // not repeat the first corner.
        java.util.ArrayList<android.graphics.Point> outline = new java.util.ArrayList<>();
        outline.add(new android.graphics.Point(50, 40));
        outline.add(new android.graphics.Point(150, 40));
        outline.add(new android.graphics.Point(150, 140));
        outline.add(new android.graphics.Point(50, 140));
        android.content.Intent intent = new android.content.Intent(context, sweet.selfie.transport.DispersionActivity.class)
                .putParcelableArrayListExtra("pathCrop", outline)
                .putExtra("widthCropView", 720)
                .putExtra("heightCropView", 1000)
                .putExtra("pathImage", file.getPath());
        // setup takes the activity through create, start and resume with these extras.
        sweet.selfie.transport.DispersionActivity activity = Robolectric.buildActivity(sweet.selfie.transport.DispersionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_apply_action).performClick();

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result;
        // The result is read from the app's private file "temp", not from the result intent.
        try (java.io.FileInputStream in = activity.openFileInput("temp")) {
            result = android.graphics.BitmapFactory.decodeStream(in);
        }
        // As on the editor route, dispersion keeps the 300 x 200 source size.
        assertEquals(300, result.getWidth());
        assertEquals(200, result.getHeight());
    }
}
