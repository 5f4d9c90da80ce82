/*
 * Robolectric tests that drive the body editing screen from start to finish. writePhoto stores a
 * striped PNG as "temp" in the files folder, open starts SlimBodyActivity on that path, and each
 * test picks a tool by clicking its button, then feeds it touches or seek bar drags. Touches are
 * given in photo pixels and mapped into view pixels through the image view's current matrix.
 * waitFor awaits background work while it keeps draining the main looper. Each test ends by
 * pressing save and decoding the file named in the result intent, then compares it with the
 * original bitmap.
 */
package sweet.selfie.transport.mapping.nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.editor.ui.VelneViaBrushEditor;
import app.velnevia.ui.VelneViaEditor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlimBodyToolsTest {

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s in all), idling the main looper between checks
     * so results posted from background threads get delivered; the final assert calls the
     * condition once more and fails the test if it is still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    // Touches the zoom view at a point of the photo.
    private static void touch(SlimBodyActivity activity, int action, float x, float y) {
        float[] values = new float[9];
        activity.imageView.getImageMatrix().getValues(values);
        // Maps a photo point to a view point using only scale and translation, so any skew or
        // rotation in the matrix is ignored; e.g. scale 0.5 and translate 20 turn photo x = 100
        // into view x = 70. The matrix is read at each call, so a zoom between events is followed.
        float viewX = x * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X];
        float viewY = y * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, viewX, viewY, 0));
    }

    // Grey stripes, written to "temp" as the editor does before it opens the screen.
    private static Bitmap writePhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 600; y++) {
                // x % 4 < 2 gives vertical stripes two pixels wide: columns 0 and 1 are 0x80 grey,
                // columns 2 and 3 are 0x60 grey. A column keeps a single colour from top to
                // bottom, so a vertical stretch keeps every column's colour, which the height test
                // relies on.
                photo.setPixel(x, y, x % 4 < 2 ? 0xFF808080 : 0xFF606060);
            }
        }
        File temp = new File(context.getFilesDir(), "temp");
        FileOutputStream out = new FileOutputStream(temp);
        // PNG at quality 100 is lossless, so the later pixel-by-pixel comparisons against the
        // returned bitmap are exact.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    private static SlimBodyActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        File temp = new File(context.getFilesDir(), "temp");
        Intent intent = new Intent(context, SlimBodyActivity.class);
        intent.putExtra("path", temp.getAbsolutePath());
        intent.putExtra("showAd", true);
        intent.putExtra("HairColor", true);
        // setup() runs create, start and resume; the idle that follows runs whatever those steps
        // posted to the main looper.
        SlimBodyActivity activity = Robolectric.buildActivity(SlimBodyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap saveAndRead(SlimBodyActivity activity) throws Exception {
        activity.findViewById(R.id.mSaveButton).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The extra holds a file name, not a path; it is resolved against the activity's files
        // folder on the next line.
        String name = shadow.getResultIntent().getStringExtra("Result_Image_URI");
        FileInputStream in = new FileInputStream(new File(activity.getFilesDir(), name));
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        return saved;
    }

    @Test
    public void hairStrokeTintsOnlyThePaintedBandAndIsRecorded() throws Exception {
        Bitmap photo = writePhoto();
        final SlimBodyActivity activity = open();

        activity.findViewById(R.id.mHairButton).performClick();
        // The hair tool finishes setting up after the click, so the touches wait until its canvas
        // exists.
        final VelneViaBrushEditor editor = (VelneViaBrushEditor) activity.currentTool;
        waitFor(() -> editor.canvas != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_editor_skin_drawer).getVisibility());

        touch(activity, MotionEvent.ACTION_DOWN, 100, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 200, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 300, 300);
        touch(activity, MotionEvent.ACTION_UP, 300, 300);
        // Waits until the stroke's record file exists before pressing Done, so the save sees the
        // finished stroke.
        waitFor(() -> new File(activity.getFilesDir(), "tool_1.jpg").exists());

        activity.findViewById(R.id.mDoneButton).performClick();
        Bitmap saved = saveAndRead(activity);
        // The first hair colour is a dark brown: the band under the stroke turns brown, the rest
        // keeps its grey.
        int tinted = saved.getPixel(200, 300);
        assertNotEquals(photo.getPixel(200, 300), tinted);
        // >> binds tighter than &, so the left side is the red channel, compared here with blue:
        // red above blue is the brown check.
        assertTrue((tinted >> 16 & 0xFF) > (tinted & 0xFF));
        // Rows 100 and 500 lie 200 px from the stroke at y = 300, far enough to be left exactly as
        // they were.
        assertEquals(photo.getPixel(200, 100), saved.getPixel(200, 100));
        assertEquals(photo.getPixel(200, 500), saved.getPixel(200, 500));
    }

    private static void stroke(SlimBodyActivity activity, float fromX, float fromY, float toX, float toY) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(activity, MotionEvent.ACTION_MOVE, toX, toY);
        touch(activity, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void refineUndoAfterANewStrokeTakesBackThatStroke() throws Exception {
        writePhoto();
        SlimBodyActivity activity = open();
        activity.findViewById(R.id.mRefineButton).performClick();
        final VelneViaEditor editor = (VelneViaEditor) activity.currentTool;
        waitFor(() -> editor.toolsLayout != null);
        // clone() takes a snapshot; comparing against the live array itself would always pass if
        // the engine changes it in place.
        float[] untouched = editor.warpEngine.meshCoords.clone();

        stroke(activity, 100, 200, 140, 200);
        activity.findViewById(R.id.mUndoButton).performClick();
        assertArrayEquals(untouched, editor.warpEngine.meshCoords, 1e-3f);
        // A second stroke after the first was undone: the next undo must take back only this
        // stroke and leave the mesh at the untouched baseline again.
        stroke(activity, 300, 400, 300, 440);
        activity.findViewById(R.id.mUndoButton).performClick();
        assertArrayEquals(untouched, editor.warpEngine.meshCoords, 1e-3f);
    }

    // Drags the height slider from its centre to its right end: the band grows, the photo with it.
    @Test
    public void heightStepStretchesTheBandAndDoneKeepsIt() throws Exception {
        Bitmap photo = writePhoto();
        SlimBodyActivity activity = open();
        activity.findViewById(R.id.mHeightButton).performClick();
        // Idles so the panel is laid out and the seek bar has a real width and height before it is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        View seekBar = activity.findViewById(R.id.SWTI_seekbar);
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Press at the thumb's centre position, then drag to the right edge; all three events
        // share one timestamp.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, seekBar.getWidth(), y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.mDoneButton).performClick();
        Bitmap saved = saveAndRead(activity);
        assertEquals(photo.getWidth(), saved.getWidth());
        assertTrue(saved.getHeight() > photo.getHeight());
        // Column 10 (10 % 4 = 2) and column 11 (11 % 4 = 3) are both dark stripes; the saved top
        // row and bottom row must match the photo's rows 0 and 599.
        assertEquals(photo.getPixel(10, 0), saved.getPixel(10, 0));
        assertEquals(photo.getPixel(11, 599), saved.getPixel(11, saved.getHeight() - 1));
    }
}
