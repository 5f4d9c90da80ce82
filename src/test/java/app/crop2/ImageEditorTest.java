/*
 * Drives a sticker view drawn onto a white canvas. A 40×20 bitmap, red on its left half and blue
 * on its right, is placed at (30,40) by a matrix. The tests read back rendered pixels after
 * flipping, rotating, recolouring, fading and dragging it. Touches go through dispatchTouchEvent,
 * and an anonymous listener records selection events in the order they arrive.
 */
package app.crop2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {

    /** Left half red, right half blue. */
    static Bitmap sticker() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.RED);
        for (int y = 0; y < 20; y++) {
            for (int x = 20; x < 40; x++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        return b;
    }

    /**
     * The translation puts the sticker over x 30..70 and y 40..60 of the 100×100 view, so (35,50)
     * is in the red half and (65,50) in the blue half. Measure and layout give the view its bounds
     * before anything is drawn or touched.
     */
    static ImageEditor placed() {
        ImageEditor editor = new ImageEditor(RuntimeEnvironment.getApplication(), sticker(), 0, null);
        Matrix matrix = new Matrix();
        matrix.postTranslate(30, 40);
        editor.setMatix(matrix);
        editor.measure(100, 100);
        editor.layout(0, 0, 100, 100);
        return editor;
    }

    static Bitmap render(ImageEditor editor) {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The white background makes any pixel the sticker does not cover read back as exactly
        // Color.WHITE.
        out.eraseColor(Color.WHITE);
        editor.draw(new Canvas(out));
        return out;
    }

    static void touch(ImageEditor view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void flipRotateAndColourChangeTheStickerWhereItStands() {
        ImageEditor editor = placed();
        Bitmap shown = render(editor);
        assertEquals(Color.RED, shown.getPixel(35, 50));
        assertEquals(Color.BLUE, shown.getPixel(65, 50));
        assertEquals(Color.WHITE, shown.getPixel(10, 10));

        // A mirror with x scale −1 swaps the two halves in place, so the same two points now read
        // blue and red.
        editor.flip(-1.0f, 1.0f);
        shown = render(editor);
        assertEquals(Color.BLUE, shown.getPixel(35, 50));
        assertEquals(Color.RED, shown.getPixel(65, 50));

        // Turning 90° about the centre (50,50) makes the 40×20 sticker span x 40..60 and y 30..70.
        // Point (35,50) now falls outside it and (50,35) inside.
        editor.rotate(90.0f);
        shown = render(editor);
        assertEquals("turned about its centre: now 20 wide", Color.WHITE, shown.getPixel(35, 50));
        assertNotEquals(Color.WHITE, shown.getPixel(50, 35));

        editor.colorValue = Color.GREEN;
        // With colorValue set and a null colour bitmap, the sticker is painted in the plain
        // colour. Passing the source bitmap back restores its own pixels.
        editor.setColorBitmap(null);
        assertEquals(Color.GREEN, render(editor).getPixel(50, 35));
        editor.setColorBitmap(editor.sourceBitmap);
        assertNotEquals(Color.GREEN, render(editor).getPixel(50, 35));

        // Alpha 0 hides the sticker completely, leaving the white background at that point.
        editor.setBitmapAlpha(0);
        assertEquals(Color.WHITE, render(editor).getPixel(50, 35));
    }

    @Test
    public void touchSelectsMovesAndDeselects() {
        ImageEditor editor = placed();
        List<String> events = new ArrayList<>();
        editor.setStickerViewEditModeListener(new ImageEditor.StickerViewListener() {
            public void onDuplicate(Bitmap bitmap, Matrix matrix) { events.add("duplicate"); }

            public void onStickerDeselected() { events.add("deselected"); }

            public void onStickerSelected(ImageEditor sticker) { events.add("selected"); }
        });
        // The down at (35,50) lands on the sticker, and the move by (+10,+10) drags it, so its
        // translation goes from (30,40) to (40,50).
        touch(editor, MotionEvent.ACTION_DOWN, 35, 50);
        touch(editor, MotionEvent.ACTION_MOVE, 45, 60);
        touch(editor, MotionEvent.ACTION_UP, 45, 60);
        float[] values = new float[9];
        editor.getCanvasMatrix().getValues(values);
        assertEquals(40.0f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(50.0f, values[Matrix.MTRANS_Y], 0.01f);
        editor.setBitmapAlpha(255);
        // After the drag, the red half spans x 40..60 and y 50..70, so (45,60) reads red.
        assertEquals(Color.RED, render(editor).getPixel(45, 60));

        // A down at (5,5), outside the sticker, ends the selection. The recorded events are
        // exactly select then deselect, with no duplicate.
        touch(editor, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(List.of("selected", "deselected"), events);
    }
}
