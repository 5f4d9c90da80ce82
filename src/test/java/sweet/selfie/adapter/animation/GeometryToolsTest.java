package sweet.selfie.adapter.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rotate, perspective and fit, each opened the way EditActivity opens it, on a real photo. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GeometryToolsTest {

    private static Bitmap photo() {
        // Left half red, right half blue, a green band along the bottom.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, y >= 150 ? Color.GREEN : x >= 150 ? Color.BLUE : Color.RED);
            }
        }
        return photo;
    }

    /** The editor started as the app starts it (a photo file and its extras), then on this photo. */
    public static EditActivity editorWith(Bitmap photo) {
        return editorWith(photo, 600);
    }

    /** As above, started with the given "request" (the tool the launching screen asks for). */
    public static EditActivity editorWith(Bitmap photo, int request) {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", request);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.currentBitmap = photo;
        return editor;
    }

    /** The newest entry of the editor's history. */
    public static Bitmap newest(EditActivity editor) {
        return editor.undoHistory.get(editor.undoHistory.size() - 1);
    }

    private static void click(EditActivity editor, int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotateRightSwapsTheSidesAndDoneAddsItToHistory() {
        EditActivity editor = editorWith(photo());
        editor.toolsClickListener.onItemSelected(11); // Rotate in the tools panel
        shadowOf(Looper.getMainLooper()).idle();

        int entries = editor.undoHistory.size();
        click(editor, R.id.buttonRotateRight);
        click(editor, R.id.buttonDone);
        Bitmap turned = newest(editor);
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
        // A quarter turn to the right puts the left (red) half on top.
        assertEquals(Color.RED, turned.getPixel(100, 10));
        assertEquals(Color.BLUE, turned.getPixel(100, 290));
        assertEquals(Color.GREEN, turned.getPixel(10, 150));
        assertEquals(entries + 1, editor.undoHistory.size());
    }

    @Test
    public void perspectiveWarpsAtTheSourceSize() {
        // Top half red, bottom half blue.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        EditActivity editor = editorWith(source);
        editor.toolsClickListener.onItemSelected(9); // Perspective in the tools panel
        shadowOf(Looper.getMainLooper()).idle();

        click(editor, R.id.buttonVertical);
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(0);
        click(editor, R.id.buttonDone);
        Bitmap warped = newest(editor);
        assertEquals(300, warped.getWidth());
        assertEquals(200, warped.getHeight());
        // Tilting the top back pulls the middle line up: what was red just above it is now blue.
        assertEquals(Color.RED, source.getPixel(150, 96));
        assertEquals(Color.BLUE, warped.getPixel(150, 96));
    }

    @Test
    public void fitPutsTheWholePhotoInASquare() {
        // Fit has no tools-panel entry: the launching screen asks for it (request 221).
        EditActivity editor = editorWith(photo(), 221);

        click(editor, R.id.fitBlack);
        click(editor, R.id.buttonDone);
        Bitmap square = newest(editor);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertEquals(Color.BLACK, square.getPixel(150, 20));
        assertEquals(Color.RED, square.getPixel(10, 100));
        assertEquals(Color.BLUE, square.getPixel(290, 100));
    }
}
