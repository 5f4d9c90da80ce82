/*
 * Tests a text sticker view in two ways: by drawing it into a white 200x100 bitmap and counting
 * pixels of a given colour in the left or right half, and by sending single synthetic touches. The
 * first three tests cover a drag that moves the text from one half to the other, the exact
 * listener event order for tap, tap again and touch elsewhere, and how text colour, stroke and
 * alpha show up in the pixels. The last test sends a TextData through Java serialization and then
 * copies it with set(), checking its style on the far side.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bramerel.editor.sticker.TextData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    /**
     * A text size of 40 is what the serialization test expects back from textPaint. The position
     * (10, 50) places "HI" in the left half of the 200-pixel-wide render, so drag tests can tell
     * the halves apart.
     */
    static TextData text() {
        TextData data = new TextData(40.0f);
        data.message = "HI";
        data.setTextColor(Color.BLACK);
        data.xPos = 10.0f;
        data.yPos = 50.0f;
        return data;
    }

    /**
     * The raw 200 and 100 passed to measure() are MeasureSpecs with zero mode bits, meaning
     * UNSPECIFIED. layout() then fixes the bounds, and the white fill makes any coloured pixel
     * come from the sticker.
     */
    static Bitmap render(StickerView view) {
        view.measure(200, 100);
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans every row, and columns from x0 inclusive to x1 exclusive. For example, count(b, 0,
     * 100, p) checks the left half: 100 columns by 100 rows, or 10,000 pixels.
     */
    static int count(Bitmap b, int x0, int x1, Predicate test) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = x0; x < x1; x++) {
                if (test.ok(b.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    interface Predicate {
        boolean ok(int color);
    }

    /**
     * All three channels below 100 matches black text and its darker antialiased edges, but never
     * the white background.
     */
    static final Predicate DARK = c -> Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100;

    /**
     * Down time and event time are both now, and the meta state is 0. The event goes back to the
     * pool once it has been dispatched.
     */
    static void touch(StickerView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Callbacks are appended in call order, so a test can compare the whole sequence with one
     * equals.
     */
    static class Recorder implements TextStickerListener {
        final List<String> events = new ArrayList<>();

        public void onStickerStarted(StickerItem item) { events.add("started"); }

        public void onStickerMoved(StickerItem item) { events.add("moved"); }

        public void onStickerEdited(StickerView view) { events.add("edited"); }

        public void onStickerReleased(StickerItem item) { events.add("released"); }

        public void onReset() { events.add("reset"); }
    }

    @Test
    public void textIsDrawnWhereItStandsAndFollowsADrag() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), text(), null);
        view.initialize();
        // In this test, rendering happens only with preview on, and touches are sent only with
        // preview off.
        view.setPreview(true);
        Bitmap before = render(view);
        // At least 50 dark pixels on the left and none on the right show the text where text() put
        // it.
        assertTrue(count(before, 0, 100, DARK) > 50);
        assertEquals(0, count(before, 100, 200, DARK));

        Recorder recorder = new Recorder();
        view.setPreview(false);
        view.setTextAndStickerViewSelectedListener(recorder);
        // The bounds are read after render() has laid out and drawn the view, so the drag starts
        // on the centre of the drawn text.
        float x = view.getTextBounds().centerX();
        float y = view.getTextBounds().centerY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Moving 100 pixels to the right carries the text out of the left half, which the counts
        // after the drag check.
        touch(view, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(view, MotionEvent.ACTION_UP, x + 100, y);
        assertTrue(view.active);
        assertEquals("started", recorder.events.get(0));
        assertTrue(recorder.events.contains("moved"));

        view.setPreview(true);
        Bitmap after = render(view);
        assertEquals(0, count(after, 0, 100, DARK));
        assertTrue(count(after, 100, 200, DARK) > 50);
    }

    @Test
    public void tapSelectsThenEditsAndATouchElsewhereReleases() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), text(), null);
        view.initialize();
        Recorder recorder = new Recorder();
        view.setTextAndStickerViewSelectedListener(recorder);
        // The render result is not used; the call only lays out and draws the view so that
        // getTextBounds() has values.
        render(view);
        float x = view.getTextBounds().centerX();
        float y = view.getTextBounds().centerY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The first tap on an inactive sticker is expected to report "started" and then "moved",
        // even though the touch did not move.
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertTrue(view.active);
        // A second tap on the sticker, now active, reports "started" and then "edited".
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The point (190, 95) is near the bottom-right corner, well away from the text at (10,
        // 50). A down there deactivates the sticker and reports "released".
        touch(view, MotionEvent.ACTION_DOWN, 190, 95);
        assertFalse(view.active);
        assertEquals(List.of("started", "moved", "started", "edited", "released"), recorder.events);
    }

    @Test
    public void colourStrokeAndOpacityReachThePixels() {
        TextData data = text();
        data.setTextColor(Color.RED);
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), data, null);
        view.setPreview(true);
        Predicate red = c -> Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
        Predicate blue = c -> Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
        assertTrue(count(render(view), 0, 200, red) > 50);
        // With red text alone, no pixel is strongly blue, so the blue counts below can only come
        // from the stroke.
        assertEquals(0, count(render(view), 0, 200, blue));

        data.setStrokeWidth(6.0f);
        assertEquals("stroke colour -1 draws no stroke", 0, count(render(view), 0, 200, blue));
        data.setStrokeColor(Color.BLUE);
        // Once a blue stroke colour is set, the 6-pixel stroke draws more than 50 blue pixels.
        assertTrue(count(render(view), 0, 200, blue) > 50);

        // Alpha 0 hides the red fill completely, and a stroke width of 0 removes the outline as
        // well.
        data.setAlpha(0);
        data.setStrokeWidth(0.0f);
        assertEquals(0, count(render(view), 0, 200, red));
    }

    @Test
    public void textDataKeepsItsStyleThroughSerialization() throws Exception {
        TextData data = text();
        // A message with a newline checks that multi-line text survives the round trip.
        data.message = "two\nlines";
        data.textPaint.setTextAlign(Paint.Align.CENTER);
        data.setStrokeColor(Color.BLUE);
        data.setLineHeight(12.0f);
        data.getCanvasMatrix().postTranslate(30.0f, 5.0f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(data);
        // A full Java serialization round trip, so each field checked below has to come back from
        // the byte stream.
        TextData copy = (TextData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // Copying into a fresh TextData with set() tests the copy path on top of deserialization.
        TextData set = new TextData();
        set.set(copy);
        assertEquals("two\nlines", set.message);
        assertEquals(40.0f, set.textPaint.getTextSize(), 0.0f);
        // The colour is still the black set in text(), because only the stroke colour was changed
        // here.
        assertEquals(Color.BLACK, set.getTextColor());
        assertSame(Paint.Align.CENTER, set.textPaint.getTextAlign());
        assertEquals(Color.BLUE, set.getStrokeColor());
        assertEquals(12.0f, set.getLineHeight(), 0.0f);
        assertNotNull(set.getCanvasMatrix());
        float[] values = new float[9];
        set.getCanvasMatrix().getValues(values);
        // Index 2 is the x translation in Matrix's row-major 3x3 values (Matrix.MTRANS_X), so 30
        // is the postTranslate x.
        assertEquals(30.0f, values[2], 0.0f);
        set.message = "changed";
        assertEquals("two\nlines", copy.message);
    }
}
