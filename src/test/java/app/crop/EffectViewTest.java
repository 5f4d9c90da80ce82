/*
 * Checks an image effect view by its rendered output. A generated gradient photo goes into the
 * view, a mode and a shift amount are set, and the result bitmap is compared with the source pixel
 * by pixel. The helper that maps a 0–100 slider value onto a float range is checked on its own.
 */
package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.math.ValueMapper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectViewTest {

    /**
     * Builds a 64×48 gradient where red grows with x, green with y and blue with x·y wrapped at
     * 256, so neighbouring pixels differ and any shift shows. For example, pixel (40,20) is
     * rgb(160,100,32).
     */
    public static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                b.setPixel(x, y, Color.rgb(x * 4, y * 5, (x * y) % 256));
            }
        }
        return b;
    }

    static boolean same(Bitmap a, Bitmap b) {
        return a.sameAs(b);
    }

    @Test
    public void everyGlitchModeChangesThePhotoAtItsSize() {
        Bitmap src = photo();
        EffectView view = new EffectView(RuntimeEnvironment.getApplication(), src);
        view.setTranslateValues(25);
        // Only these modes are exercised. Each must change the photo and also differ from the
        // output of the mode listed just before it.
        int[] modes = {0, 1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        Bitmap previous = null;
        for (int mode : modes) {
            view.setMode(mode);
            Bitmap result = view.getResultBitmap();
            assertEquals(64, result.getWidth());
            assertEquals(48, result.getHeight());
            assertFalse("mode " + mode, same(src, result));
            if (previous != null) {
                // Each output is compared only with the previous mode's output, not with every
                // earlier one.
                assertFalse("mode " + mode + " equals the one before", same(previous, result));
            }
            previous = result;
        }
    }

    @Test
    public void amountDrivesTheChannelSplit() {
        Bitmap src = photo();
        EffectView view = new EffectView(RuntimeEnvironment.getApplication(), src);
        view.setMode(0);
        // With a shift of 0, mode 0 must leave the pixel unchanged, which fixes the zero point
        // before the 10 px check.
        view.setTranslateValues(0);
        Bitmap none = view.getResultBitmap();
        assertEquals(src.getPixel(30, 20), none.getPixel(30, 20));
        view.setTranslateValues(10);
        // red comes from 10 px to the right, blue from 10 px to the left, green stays
        int c = view.getResultBitmap().getPixel(30, 20);
        // In the gradient, red at (40,20) is 160, green at (30,20) is 100 and blue at (20,20) is
        // 400 % 256 = 144. These distinct values show which side each channel was sampled from.
        assertEquals(Color.red(src.getPixel(40, 20)), Color.red(c));
        assertEquals(Color.green(src.getPixel(30, 20)), Color.green(c));
        assertEquals(Color.blue(src.getPixel(20, 20)), Color.blue(c));
    }

    @Test
    public void sliderMapsLinearlyOntoTheRange() {
        // The mapping is linear: 0 gives the low end, 100 the high end and 50 the middle. On
        // 0..360, a value of 25 gives 0.25·360 = 90.
        assertEquals(-0.8f, ValueMapper.map(0, -0.8f, 0.8f), 1e-6);
        assertEquals(0.0f, ValueMapper.map(50, -0.8f, 0.8f), 1e-6);
        assertEquals(3.0f, ValueMapper.map(100, 0.5f, 3.0f), 1e-6);
        // Uses exact float equality rather than a tolerance, so the mapping must land on 90f
        // exactly.
        assertTrue(ValueMapper.map(25, 0f, 360f) == 90f);
    }
}
