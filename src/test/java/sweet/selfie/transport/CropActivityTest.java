/*
 * Robolectric tests reach the crop screen as the editor does. The editor is built on a red photo,
 * crop is chosen from its tools panel, and the intent it starts for request 12 is replayed to
 * build the crop activity. The looper is paused, so the helpers poll with short sleeps and idle
 * the main looper until work from other threads shows up. Each test changes ratio, rotation or
 * size, presses Done and decodes the crop from the app file "temp". The editor and the crop intent
 * stay in fields so a result can be fed back to the editor.
 */
package sweet.selfie.transport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;


import com.sweet.camera.selfie.R;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropActivityTest {

    /**
     * Set by openOn; when a test opens crop twice, the later editor replaces the earlier one.
     */
    private sweet.selfie.adapter.animation.EditActivity editor;
    /**
     * The intent the editor started, needed to deliver the crop result back to it.
     */
    private Intent cropIntent;

    /** Opens crop from the editor's tools panel on a photo; the editor writes "temp" and asks for request 12. */
    private CropActivity openOn(int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        editor = sweet.selfie.adapter.animation.GeometryToolsTest.editorWith(photo);
        editor.toolsClickListener.onItemSelected(0); // Crop in the tools panel
        org.robolectric.shadows.ShadowActivity.IntentForResult started = null;
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the looper each time; if no start
        // is seen, started stays null and the next line fails.
        for (int i = 0; i < 100 && (started = shadowOf(editor).getNextStartedActivityForResult()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, started.requestCode);
        cropIntent = started.intent;
        Intent intent = cropIntent;
        // setup takes the crop activity through create, start and resume with the editor's own
        // intent.
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        // The photo loads on the thread pool; then the screen settles (its 200 ms setup).
        for (int i = 0; i < 100 && controller.get().gestureCropView.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 500 ms of looper time covers the 200 ms setup with some margin.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return controller.get();
    }

    /**
     * Fails unless the activity set RESULT_OK, then decodes the crop from the private file "temp".
     */
    private Bitmap result(CropActivity activity) throws Exception {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        try (FileInputStream in = activity.openFileInput("temp")) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void ratioThenDoneWritesThatRatioToTemp() throws Exception {
        CropActivity activity = openOn(800, 400);
        // "1:1" is entry 7 of the ratio list.
        activity.ratioRecycler.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        activity.ratioRecycler.findViewHolderForAdapterPosition(7).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnDone).performClick();
        Bitmap cropped = result(activity);
        // On an 800 x 400 photo, 1:1 gives the largest square, 400 x 400.
        assertEquals(400, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        // Back in the editor, the crop is its newest history entry.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(400, sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor).getWidth());
        assertEquals(400, sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor).getHeight());
    }

    @Test
    public void freeKeepsTheWholePhotoAndRotateTurnsIt() throws Exception {
        CropActivity activity = openOn(800, 400);
        activity.findViewById(R.id.btnDone).performClick();
        Bitmap whole = result(activity);
        // Done with no change keeps the full 800 x 400 photo.
        assertEquals(800, whole.getWidth());
        assertEquals(400, whole.getHeight());

        // A second crop opens on a new editor, and the fields now refer to it.
        activity = openOn(800, 400);
        activity.findViewById(R.id.btnRotate).performClick();
        // One press of rotate turns the image by 90 degrees.
        assertEquals(90.0f, activity.gestureCropView.getCurrentAngle(), 0.01f);
        activity.findViewById(R.id.btnDone).performClick();
        // The crop keeps the photo's 2:1 frame; the turned photo is scaled up to cover it.
        Bitmap turned = result(activity);
        assertEquals(2.0f, (float) turned.getWidth() / turned.getHeight(), 0.02f);
    }

    @Test
    public void customRatioDialogAppliesSizesWithinThePhotoAndRefusesLargerOnes() throws Exception {
        CropActivity activity = openOn(800, 400);
        // Larger than the photo: refused, the crop keeps the photo's 2:1 frame.
        answerRatioDialog(activity, "900", "300");
        // The crop rect keeps the ratio 800 / 400 = 2.
        assertEquals(2.0f, activity.overlayView.getCropViewRect().width() / activity.overlayView.getCropViewRect().height(), 0.01f);
        // A size too long for an int, or a zero height, is ignored too.
        answerRatioDialog(activity, "99999999999", "100");
        answerRatioDialog(activity, "300", "0");
        assertEquals(2.0f, activity.overlayView.getCropViewRect().width() / activity.overlayView.getCropViewRect().height(), 0.01f);
        // Within the photo: 300 x 100 gives a 3:1 crop.
        answerRatioDialog(activity, "300", "100");
        activity.findViewById(R.id.btnDone).performClick();
        Bitmap cropped = result(activity);
        // 300 / 100 = 3, with 0.02 of slack for rounding when the crop is cut.
        assertEquals(3.0f, (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
    }

    /**
     * A drag on the wheel from x 200 to x 116 scrolls it 84 px; the angle, the label and the fit
     * of the crop area inside the image are then checked.
     */
    @Test
    public void degreeWheelTurnsTheImageByScrollOver42AndTheLabelFollows() throws Exception {
        CropActivity activity = openOn(800, 400);
        long time = android.os.SystemClock.uptimeMillis();
        activity.degreeWheel.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 200, 10, 0));
        activity.degreeWheel.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_MOVE, 116, 10, 0));
        activity.degreeWheel.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 116, 10, 0));
        // 84 px of scroll is 2 degrees.
        assertEquals(2.0f, activity.gestureCropView.getCurrentAngle(), 0.01f);
        // The label shows one decimal and a degree sign in the default locale, e.g. "2.0°".
        assertEquals(String.format(java.util.Locale.getDefault(), "%.1f\u00b0", 2.0f), activity.degreeButton.getText().toString());

        // Letting go fits the turned image back around the whole crop area.
        shadowOf(Looper.getMainLooper()).idle();
        // The bounds are the crop edges in image pixels, in the order left, top, right, bottom,
        // each checked with half a pixel of slack.
        float[] bounds = activity.gestureCropView.cropBoundsInImage();
        org.junit.Assert.assertTrue(bounds[0] > -0.5f && bounds[1] > -0.5f
                && bounds[2] < activity.gestureCropView.imageWidth() + 0.5f
                && bounds[3] < activity.gestureCropView.imageHeight() + 0.5f);
        // Fitting the image back does not change the angle.
        assertEquals(2.0f, activity.gestureCropView.getCurrentAngle(), 0.01f);
    }

    /**
     * Opens the size dialog from textResolution, types width and height as text and presses the
     * positive button; the latest AlertDialog is taken to be the one just opened.
     */
    private static void answerRatioDialog(CropActivity activity, String width, String height) {
        activity.findViewById(R.id.textResolution).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edtWidth)).setText(width);
        ((android.widget.EditText) dialog.findViewById(R.id.edtHeight)).setText(height);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
