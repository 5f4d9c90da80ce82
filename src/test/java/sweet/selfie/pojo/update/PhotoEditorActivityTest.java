/*
 * Tests the photo editor activity and the bitmap operations it uses. Some tests start the activity
 * on a 40x20 red/blue PNG and check the preview, export and tool stack. Others run the rotate,
 * colour-matrix and crop operations on their own: each one reads a source BitmapHolder and writes
 * a result BitmapHolder when applyTransform is called with previewMode off. Because the photo is
 * half red and half blue, single pixel reads are enough to show how it was turned, flipped or
 * cropped.
 */
package sweet.selfie.pojo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.editor.filter.ColorMatrixFilterOperation;
import app.editor.ui.CropOperation;
import app.gallery2.RotateOperation;
import panels.PanelConfigArgs;
import sweet.selfie.adapter.animation.BitmapHolder;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.home.data.process.ImgEditorIntent;
import sweet.selfie.popup.delegate.AbstractConfig;
import widgets.ToolPanel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 40x20 photo: red left half, blue right half. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, Color.RED);
        return bitmap;
    }

    /**
     * Writes the test photo to a temporary file and launches the editor on it through the
     * ImgEditorIntent extras. The orientation is passed as a number of degrees.
     */
    private PhotoEditorActivity start(int orientation) throws Exception {
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(ImgEditorIntent.Extra.SOURCE_FILE.name(), file.getAbsolutePath())
                .putExtra(ImgEditorIntent.Extra.IS_FILE.name(), true)
                .putExtra(ImgEditorIntent.Extra.ORIENTATION.name(), orientation);
        // setup() takes the activity through create, start and resume, so its views and preview
        // are ready when the method returns.
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePhotoAndExportsItTurnedUpright() throws Exception {
        // With orientation 90 the preview keeps the bitmap unrotated, at 40 wide with red on the
        // left, and turns the view itself by 90 degrees.
        PhotoEditorActivity activity = start(90);
        Bitmap shown = ((BitmapDrawable) activity.editorPreview.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 10));
        assertEquals(90f, activity.editorPreview.getRotation(), 0f);
        assertEquals("Photo editor", activity.titleBar.getText().toString());

        // The export is expected to insert its image under MediaStore id 1. Registering an output
        // stream for that URI captures the bytes it writes so they can be decoded below.
        Uri expected = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(expected, saved);
        activity.acceptButton.performClick();
        // Polls for up to about two seconds, 200 steps of 10 ms, idling the main looper each time,
        // until the activity finishes after saving.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the inserted content URI as a string under "path".
        assertEquals(expected.toString(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        Bitmap out = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // Turned a quarter clockwise: the red left half is now on top.
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
        // After a clockwise quarter turn the image is 20x40: red fills the top half (y 0 to 19)
        // and blue the bottom half.
        assertEquals(Color.RED, out.getPixel(10, 5));
        assertEquals(Color.BLUE, out.getPixel(10, 35));
    }

    @Test
    public void rotationIsTakenModuloAFullTurnAndFlipsFollowIt() {
        BitmapHolder source = new BitmapHolder();
        source.setBitmap(photo());
        RotateOperation rotate = new RotateOperation();
        rotate.previewMode = false;
        // 450 minus 360 leaves 90, so this behaves as a single clockwise quarter turn.
        rotate.rotation = 450;
        rotate.flipVertical = true;
        rotate.sourceHolder = source;
        BitmapHolder result = new BitmapHolder();
        rotate.resultHolder = result;
        rotate.applyTransform();
        // 450 is a quarter turn (red on top); the vertical flip then puts red at the bottom.
        assertEquals(20, result.getWidth());
        assertEquals(40, result.getHeight());
        // The flip is applied to the already turned 20x40 image, so (10, 5) in the top half
        // becomes blue and (10, 35) in the bottom half red.
        assertEquals(Color.BLUE, result.getBitmap().getPixel(10, 5));
        assertEquals(Color.RED, result.getBitmap().getPixel(10, 35));
    }

    @Test
    public void colourMatrixAppliesContrastBeforeBrightness() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A uniform colour makes every output pixel the same, so reading one pixel checks the
        // whole matrix.
        bitmap.eraseColor(Color.rgb(100, 150, 200));
        BitmapHolder source = new BitmapHolder();
        source.setBitmap(bitmap);
        ColorMatrixFilterOperation filter = new ColorMatrixFilterOperation();
        filter.previewMode = false;
        // Contrast 1 doubles each channel's distance from 127.5, and brightness 0.1 adds 0.1 × 255
        // = 25.5 to it.
        filter.contrast = 1f;
        filter.brightness = 0.1f;
        filter.sourceHolder = source;
        BitmapHolder result = new BitmapHolder();
        filter.resultHolder = result;
        filter.applyTransform();
        // Doubled around the middle grey (2c - 127.5), then 25.5 brighter, clamped at 255.
        int pixel = result.getBitmap().getPixel(0, 0);
        // Red 100 gives 200 − 127.5 + 25.5 = 98 and green 150 gives 198, each within 1 for
        // rounding. Blue 200 gives 298, which clamps to 255.
        assertEquals(98, Color.red(pixel), 1);
        assertEquals(198, Color.green(pixel), 1);
        assertEquals(255, Color.blue(pixel));
    }

    /**
     * Runs a CropOperation on a fresh copy of the test photo. The frame and any fixed aspect ratio
     * are read from the given preview, and the cropped bitmap is returned.
     */
    private static Bitmap crop(EditorPreview preview) {
        BitmapHolder source = new BitmapHolder();
        source.setBitmap(photo());
        CropOperation crop = new CropOperation();
        crop.preview = preview;
        crop.previewMode = false;
        crop.sourceHolder = source;
        BitmapHolder result = new BitmapHolder();
        crop.resultHolder = result;
        crop.applyTransform();
        return result.getBitmap();
    }

    @Test
    public void cropTakesTheFrameAndAFixedAspectTurnedWithThePreview() {
        EditorPreview preview = new EditorPreview(RuntimeEnvironment.getApplication(), null);
        // The overlay bounds are fractions of the image, so 0 to 0.5 across and 0 to 1 down
        // selects the 20x20 red left half.
        preview.cropOverlay.bounds.set(0f, 0f, 0.5f, 1f);
        Bitmap left = crop(preview);
        assertEquals(20, left.getWidth());
        assertEquals(20, left.getHeight());
        assertEquals(Color.RED, left.getPixel(19, 19));

        // The preview is turned by 90 degrees and a fixed 8:4 ratio is set. The crop comes out 4
        // wide and 8 tall, so the ratio is swapped to follow the preview's turn.
        preview.setRotation(90);
        preview.aspectRatio = new AbstractConfig.AspectRatio() {
            public boolean isFixed() { return true; }
            public int getWidth() { return 8; }
            public int getHeight() { return 4; }
        };
        Bitmap fixed = crop(preview);
        assertEquals(4, fixed.getWidth());
        assertEquals(8, fixed.getHeight());
    }

    /**
     * A minimal ToolPanel that inflates the platform's simple list item layout, so the editor has
     * a real view to add to its panel container.
     */
    public static final class Panel extends ToolPanel {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /** A tool with a plain panel, counting how it is resumed and reset. */
    static final class Tool extends PanelConfigArgs {
        /**
         * Fixed at construction; returned by isCancelVisible, which the editor reads to decide
         * whether to show its cancel button while the tool is open.
         */
        final boolean cancelVisible;
        /**
         * Counters that let the test check how often the editor called resume and reset.
         */
        int resumed, reset;

        Tool(boolean cancelVisible) {
            // The title resource is the one the test expects to read back as "Sticker options".
            super(R.string.im_tool_name_sticker_options, 0, Panel.class);
            this.cancelVisible = cancelVisible;
        }

        @Override
        public boolean isCancelVisible() {
            return cancelVisible;
        }

        @Override
        public void resume() {
            resumed++;
        }

        @Override
        public void reset() {
            reset++;
        }
    }

    @Test
    public void toolStackDrivesTitleCancelAndBack() throws Exception {
        PhotoEditorActivity activity = start(0);
        Tool tool = new Tool(false);
        activity.pushEditor(tool, false);
        // Pushing a tool that is already open is a no-op: the stack stays at one, resume runs
        // once, and one panel is shown.
        activity.pushEditor(tool, false);
        assertEquals(1, activity.editStack.size());
        assertEquals(1, tool.resumed);
        assertEquals(1, activity.toolPanelContainer.getChildCount());
        // This tool reports cancel as not visible, so the editor hides its cancel button while the
        // tool is open.
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
        assertEquals("Sticker options", activity.titleBar.getText().toString());

        // Export with a tool open only closes the tool, keeping its work.
        activity.acceptButton.performClick();
        assertEquals(0, activity.editStack.size());
        assertEquals(0, tool.reset);
        assertEquals(0, activity.toolPanelContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());
        assertEquals("Photo editor", activity.titleBar.getText().toString());

        // Back with a tool open cancels it; with none it asks, and discarding cancels the editor.
        activity.pushEditor(tool, false);
        // Back with a tool open resets the tool, which is counted once here.
        activity.onBackPressed();
        assertEquals(1, tool.reset);
        // Cancel with no tool open shows a confirmation dialog, and its positive button discards
        // the edit.
        activity.cancelButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Discarding finishes the activity with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
