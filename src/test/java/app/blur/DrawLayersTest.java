/*
 * Drives BrushView2, BrushView and BitmapMaskView on solid-colour bitmaps and reads back pixels.
 * Each brush test wires plain views as the undo and redo buttons and uses an identity matrix, so
 * touch points are bitmap pixels. It strokes horizontally along y 50 and draws the view onto an
 * off-screen canvas before reading pixels. The border test needs an activity and reads its final
 * bitmap directly.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import sweet.selfie.AppTestRunner;

/** The layers the draw, brush and border tools paint with, on real bitmaps. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawLayersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap filled(int width, int height, int color) {
        // ARGB_8888 keeps the erased colour exact, so getPixel can be compared with Color
        // constants.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with equal down and event times and no meta state, recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aBrushStrokeChangesThePixelsUnderItAndIsKeptInTheHistory() throws Exception {
        BrushView2 view = new BrushView2(context, filled(200, 100, Color.WHITE));
        view.undoButton = new View(context);
        view.redoButton = new View(context);
        view.setCanvasMatrix(new Matrix());
        // The only brush is a 12 px red square, so a stroke along y 50 leaves y 10 untouched.
        view.setListBrush(Collections.singletonList(filled(12, 12, Color.RED)));

        touch(view, MotionEvent.ACTION_DOWN, 20, 50);
        // Moves at x 40 to 180 in steps of 20, so x 100 lies under the stroke.
        for (int x = 40; x <= 180; x += 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, 50);
            // Each move samples the path on a worker thread, which posts the redraw back.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        touch(view, MotionEvent.ACTION_UP, 180, 50);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        Bitmap result = view.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(100, 50));
        assertEquals(Color.WHITE, result.getPixel(100, 10));
        // The finished stroke is a new history entry above the blank base.
        assertEquals(2, view.history.size());
    }

    @Test
    public void aSolidBrushStrokeIsPaintedAndUndoTakesItBack() {
        BrushView view = new BrushView(context, filled(200, 100, Color.WHITE));
        view.undoButton = new View(context);
        view.redoButton = new View(context);
        view.setMatrix(new Matrix());
        view.setColor(Color.BLUE);
        view.setStrokeWidthSolid(10);
        view.setMode(2);
        // The state is saved before the first touch; the undo check below expects the white bitmap
        // back.
        view.saveState();
        Canvas screen = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        // Steps of 30 from 40 reach 190 and pass through x 100. At width 10, y 20 is 30 px clear
        // of the line.
        for (int x = 40; x <= 190; x += 30) {
            touch(view, MotionEvent.ACTION_MOVE, x, 50);
        }
        view.draw(screen);
        touch(view, MotionEvent.ACTION_UP, 190, 50);
        // Drawn both before and after ACTION_UP; the pixels are then read from getSourceBitmap.
        view.draw(screen);

        assertEquals(Color.BLUE, view.getSourceBitmap().getPixel(100, 50));
        assertEquals(Color.WHITE, view.getSourceBitmap().getPixel(100, 20));
        assertEquals(View.INVISIBLE, view.undoButton.getVisibility());

        view.undo();
        view.draw(screen);
        assertEquals(Color.WHITE, view.getSourceBitmap().getPixel(100, 50));
        assertEquals(View.VISIBLE, view.undoButton.getVisibility());
    }

    @Test
    public void theBorderShowsItsWidthAndColourAroundThePhoto() {
        Bitmap photo = filled(100, 100, Color.BLUE);
        BitmapMaskView border = new BitmapMaskView(
                Robolectric.buildActivity(FragmentActivity.class).setup().get(), photo);
        border.setMode(-1);
        border.setColorOutter(Color.RED);
        border.setOutter(20);

        Bitmap result = border.getBitmapFinal();
        // The border keeps the photo's 100 px width.
        assertEquals(100, result.getWidth());
        // The photo shrinks about its centre, leaving the outer colour at the edges.
        assertEquals(Color.RED, result.getPixel(1, 50));
        assertEquals(Color.RED, result.getPixel(50, 1));
        assertEquals(Color.BLUE, result.getPixel(50, 50));

        border.setOutter(0);
        // With an outer width of 0, the edge pixel is no longer the outer red.
        assertNotEquals(Color.RED, border.getBitmapFinal().getPixel(1, 50));
    }
}
