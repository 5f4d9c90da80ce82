/*
 * Drives EditActivity under Robolectric with native graphics on a fixed 360x640dp xhdpi screen.
 * Each test starts it with the four extras path, fromFile, orientation and request, then checks
 * its fields (currentBitmap, menuItems, fromToolResult), its views, the bitmap its crop view shows
 * and the intents it starts. Photos are one-colour lossless PNGs, so pixel checks can compare
 * colours exactly. When the activity's work finishes only after later looper turns, as with saving
 * or opening stretch, the test polls the main looper in 10 ms steps, up to 200 times.
 */
package sweet.selfie.adapter.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bramerel.editor.features.picphoto.crop.UCropView;
import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sweet.selfie.AppTestRunner;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditActivityTest {
    /**
     * Application context from Robolectric, used for the cache dir, for building intents and for
     * reading saved images back through the content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every call writes to the same cache file "photo.png", so a later call overwrites the earlier
     * photo; each test uses only one at a time.
     */
    private String writePhoto(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Starts the editor with the extras CameraBaseActivity.startEditActivity puts. */
    private EditActivity open(String path, int orientation, int request) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", orientation);
        intent.putExtra("request", request);
        // setup() runs create, start and resume; the idle that follows runs any work the activity
        // posted, so the photo is loaded and laid out before the test looks.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Relies on the editor layout's first child being a UCropView whose image holds a
     * BitmapDrawable; a layout change breaks the casts with a ClassCastException.
     */
    private Bitmap shownBitmap(EditActivity activity) {
        RelativeLayout editor = activity.findViewById(R.id.mainEditorView);
        ImageView image = ((UCropView) editor.getChildAt(0)).getCropImageView();
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void photoFromHomeOpensTurnedByItsOrientationWithTheMenu() throws Exception {
        EditActivity activity = open(writePhoto(300, 200, Color.RED), 6, 600);

        // EXIF 6 turns the photo by 90 degrees.
        assertEquals(200, activity.currentBitmap.getWidth());
        // Orientation 6 swaps the sides: the 300x200 file comes out 200 wide and 300 high.
        assertEquals(300, activity.currentBitmap.getHeight());
        Bitmap shown = shownBitmap(activity);
        assertSame(activity.currentBitmap, shown);
        // Pixel (100, 150) lies inside the turned 200x300 bitmap; on an unturned 300x200 bitmap y
        // = 150 would still fit, which is why the size checks come first.
        assertEquals(Color.RED, shown.getPixel(100, 150));
        RecyclerView menu = activity.findViewById(R.id.rcvMenu);
        // The editor menu is expected to hold nine entries, with Crop first.
        assertEquals(9, menu.getAdapter().getItemCount());
        assertTrue(menu.getChildCount() > 0);
        assertEquals(activity.getString(R.string.crop), activity.menuItems.get(0).label);
        // The banner slot is hidden (no fill): the photo view keeps a size and the menu stays below it.
        View editor = activity.findViewById(R.id.mainEditorView);
        assertEquals(View.GONE, activity.findViewById(R.id.fml_edit_sponsored).getVisibility());
        // Both sides of the condition are checked together: the image view has laid out with a
        // real height, and the menu starts at or below the editor's bottom edge.
        assertTrue(((UCropView) ((RelativeLayout) editor).getChildAt(0)).getCropImageView().getHeight() > 0
                && menu.getTop() >= editor.getBottom());
        // Request 600 opens no tool: no mask over the editor.
        assertEquals(View.GONE, activity.findViewById(R.id.mask).getVisibility());
    }

    @Test
    public void aPickedContentUriIsSampledAndTurned() throws Exception {
        // Left half red, right half blue, 3000 px wide: sampled by 2, then turned by 180 degrees.
        Bitmap photo = filled(3000, 100, Color.RED);
        // Blue is drawn over x 1500 to 3000, the right half of the 3000-pixel-wide photo.
        new android.graphics.Canvas(photo).drawRect(1500, 0, 3000, 100, paint(Color.BLUE));
        File file = new File(context.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", Uri.fromFile(file).toString());
        intent.putExtra("fromFile", false);
        intent.putExtra("orientation", 3);
        intent.putExtra("request", 600);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        // 3000 / 2 = 1500 after sampling; the height becomes 100 / 2 = 50, so row 25 is its
        // middle.
        assertEquals(1500, activity.currentBitmap.getWidth());
        // After the half turn the blue right half sits on the left: x 10 is blue and x 1490, near
        // the right edge, is red.
        assertEquals(Color.BLUE, shownBitmap(activity).getPixel(10, 25));
        assertEquals(Color.RED, shownBitmap(activity).getPixel(1490, 25));
    }

    @Test
    public void aPhotoThatCannotBeDecodedClosesTheEditor() throws Exception {
        File file = new File(context.getCacheDir(), "broken.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        for (boolean fromFile : new boolean[]{true, false}) {
            Intent intent = new Intent(context, EditActivity.class);
            intent.putExtra("path", fromFile ? file.getPath() : Uri.fromFile(file).toString());
            intent.putExtra("fromFile", fromFile);
            intent.putExtra("request", 600);
            EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
            // No orientation extra is given here; the only check is that the editor finishes
            // itself instead of staying open without a photo.
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Paint of one solid colour, used to draw the blue half in the sampling test.
     */
    private android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void anEditIsPushedUndoneAndRedone() throws Exception {
        // Orientation 1 leaves the 120x80 photo unturned.
        EditActivity activity = open(writePhoto(120, 80, Color.RED), 1, 600);
        View undo = activity.findViewById(R.id.btnUndo);
        View redo = activity.findViewById(R.id.btnRedo);
        // With only the opening photo in history the undo mask is shown; after an edit is pushed
        // it is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.maskUndo).getVisibility());

        activity.pushEditedBitmap(filled(60, 40, Color.BLUE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownBitmap(activity).getPixel(10, 10));
        // The pushed blue bitmap is what the crop view now shows, and the undo mask is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.maskUndo).getVisibility());
        // Nothing has been undone yet, so the redo mask stays shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.maskRedo).getVisibility());

        undo.performClick();
        assertEquals(120, activity.currentBitmap.getWidth());
        assertEquals(Color.RED, shownBitmap(activity).getPixel(10, 10));
        // After one undo the redo mask is hidden, so the blue edit can be redone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.maskRedo).getVisibility());
        // The first photo is never undone.
        undo.performClick();
        // A second undo with only the opening photo left keeps the 120-pixel photo.
        assertEquals(120, activity.currentBitmap.getWidth());

        redo.performClick();
        assertEquals(60, activity.currentBitmap.getWidth());
        assertEquals(Color.BLUE, shownBitmap(activity).getPixel(10, 10));
        // Redoing the last edit shows the redo mask again, as there is nothing further to redo.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.maskRedo).getVisibility());

        // A new edit after an undo drops the undone one from the redo list.
        undo.performClick();
        // Trace: history red120, blue60; undo makes red120 current; pushing green30 drops blue60,
        // so the redo below finds nothing and width stays 30, and one undo goes back to 120.
        activity.pushEditedBitmap(filled(30, 20, Color.GREEN));
        redo.performClick();
        assertEquals(30, activity.currentBitmap.getWidth());
        undo.performClick();
        assertEquals(120, activity.currentBitmap.getWidth());
    }

    @Test
    public void resizeKeepsTheRatioAndScalesThePhoto() throws Exception {
        EditActivity activity = open(writePhoto(300, 200, Color.RED), 1, 600);
        // Menu entry 8 opens the resize dialog, pre-filled with the photo's size.
        activity.menuClickListener.onItemSelected(8);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText width = dialog.findViewById(R.id.edtWidth);
        EditText height = dialog.findViewById(R.id.edtHeight);
        assertEquals("300", width.getText().toString());

        width.setText("150");
        // The ratio stays 300:200, so width 150 gives height 150 * 200 / 300 = 100.
        assertEquals("100", height.getText().toString());
        height.setText("50");
        // Height 50 gives width 50 * 300 / 200 = 75.
        assertEquals("75", width.getText().toString());
        // A width above the photo's is brought back to it.
        width.setText("900");
        assertEquals("300", width.getText().toString());
        assertEquals("200", height.getText().toString());
        // So is one too long for an int.
        height.setText("99999999999");
        // 99999999999 is above Integer.MAX_VALUE (2147483647); the height is brought back to 200
        // and the width follows to 300.
        assertEquals("200", height.getText().toString());
        assertEquals("300", width.getText().toString());

        width.setText("60");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog ends at width 60, so the photo is scaled to 60 by 60 * 200 / 300 = 40.
        assertEquals(60, activity.currentBitmap.getWidth());
        assertEquals(40, activity.currentBitmap.getHeight());
        activity.findViewById(R.id.btnUndo).performClick();
        // The resize is one history entry, and a single undo restores the 300-pixel photo.
        assertEquals(300, activity.currentBitmap.getWidth());
    }

    @Test
    public void saveWritesAPngIntoTheGalleryAndOpensTheShareScreen() throws Exception {
        EditActivity activity = open(writePhoto(90, 60, Color.RED), 1, 600);
        // The click does not start the share screen at once, so the loop below sleeps and drains
        // the looper until a started intent is recorded, about 2 seconds at most.
        activity.findViewById(R.id.buttonSave).performClick();

        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // KEY_CHOOSE carries the saved image's URI as a string, which the resolver opens to check
        // the written PNG.
        Uri saved = Uri.parse(share.getStringExtra("KEY_CHOOSE"));
        try (InputStream in = context.getContentResolver().openInputStream(saved)) {
            Bitmap png = BitmapFactory.decodeStream(in);
            assertEquals(90, png.getWidth());
            assertEquals(Color.RED, png.getPixel(5, 5));
        }
        // The save button leaves the editor open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscardingAndDiscardCloses() throws Exception {
        EditActivity activity = open(writePhoto(90, 60, Color.RED), 1, 600);
        // Cancel shows a confirm dialog instead of closing the editor.
        activity.findViewById(R.id.buttonCancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        // The negative button only dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Back shows the same dialog; its positive button closes the editor.
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolResultsComeBackThroughTheFilesDir() throws Exception {
        EditActivity activity = open(writePhoto(90, 60, Color.RED), 1, 600);
        // Some tools hand back their bitmap as a PNG named "temp" in the files dir; request 12
        // with RESULT_OK (-1) reads it into the history.
        try (OutputStream out = activity.openFileOutput("temp", Context.MODE_PRIVATE)) {
            filled(40, 30, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(12, -1, new Intent());
        assertEquals(40, activity.currentBitmap.getWidth());
        assertEquals(Color.BLUE, shownBitmap(activity).getPixel(5, 5));

        try (OutputStream out = activity.openFileOutput("bitmap_beauty.png", Context.MODE_PRIVATE)) {
            filled(20, 10, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request 88 names its file in the Result_Image_URI extra; after reading it the editor
        // deletes the file.
        activity.onActivityResult(88, -1, new Intent().putExtra("Result_Image_URI", "bitmap_beauty.png"));
        assertEquals(20, activity.currentBitmap.getWidth());
        assertFalse(new File(activity.getFilesDir(), "bitmap_beauty.png").exists());
        // A cancelled tool leaves a full editor open.
        activity.onActivityResult(12, 0, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stretchOpenedFromTheEditorReturnsItsPhotoIntoTheHistory() throws Exception {
        EditActivity activity = open(writePhoto(120, 80, Color.GREEN), 1, 600);
        Bitmap before = activity.currentBitmap;
        // openStretch starts StretchActivity for a result with request code 999, and the test
        // polls until that start is recorded.
        activity.openStretch();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(999, started.requestCode);

        sweet.selfie.transport.animator.high.StretchActivity stretch = Robolectric
                .buildActivity(sweet.selfie.transport.animator.high.StretchActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stretch.findViewById(R.id.stretchSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, shadowOf(stretch).getResultCode());

        // Feeding stretch's result intent back pushes a new bitmap object with the same 120 width
        // and green centre pixel (60, 40).
        activity.onActivityResult(999, -1, shadowOf(stretch).getResultIntent());
        assertFalse(before == activity.currentBitmap);
        assertEquals(120, activity.currentBitmap.getWidth());
        assertEquals(Color.GREEN, activity.currentBitmap.getPixel(60, 40));
    }

    @Test
    public void aRequestedToolsResultIsSavedAndShared() throws Exception {
        // Request 213 opens the resize dialog straight away; width 30 then gets saved and shared.
        EditActivity activity = open(writePhoto(300, 200, Color.RED), 1, 213);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtWidth)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(10);
            // idleFor also moves the looper clock forward by 50 ms, so delayed posts run and not
            // just ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        // The share intent marks its source with fromAct 1, and the editor finishes after sharing.
        assertEquals(1, share.getIntExtra("fromAct", 0));
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("KEY_CHOOSE")))) {
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequestedToolOpensAtOnceAndItsCancelClosesTheEditor() throws Exception {
        // With request 213 the editor sets fromToolResult, shows the mask over itself and opens
        // the tool's dialog at once.
        EditActivity activity = open(writePhoto(300, 200, Color.RED), 1, 213);
        assertTrue(activity.fromToolResult);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // Unlike with request 600, a cancelled result (0, null data) closes the editor here.
        activity.onActivityResult(12, 0, null);
        assertTrue(activity.isFinishing());
    }
}
