/*
 * Renders BlurView in its motion, focal and radial modes on the same test photo and compares
 * pixels with the source. Motion must change the photo. Focal must leave a point inside its circle
 * untouched while changing a corner. Radial must change a pixel near the edge.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import sweet.selfie.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.crop.EffectViewTest;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurViewTest {

    /**
     * An identity matrix makes view coordinates equal bitmap coordinates.
     */
    static BlurView view(Bitmap src) {
        BlurView view = new BlurView(RuntimeEnvironment.getApplication(), src, src.getWidth(), src.getHeight());
        view.setMatrixSetup(new Matrix());
        view.setFadeFocal(255);
        return view;
    }

    static Bitmap render(BlurView view) throws Exception {
        // Blocks until the background blur finishes, so getBitmap returns the rendered result.
        view.blurTask.future.get();
        return view.getBitmap();
    }

    static int diff(int a, int b) {
        // Sums the absolute red, green and blue differences and ignores alpha; 0 means the colours
        // are equal.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void motionBlurSmearsThePhoto() throws Exception {
        Bitmap src = EffectViewTest.photo();
        BlurView view = view(src);
        view.coverMotionWidth = 0.5f;
        view.setAngleMotion(0);
        view.setModeView(1);
        Bitmap out = render(view);
        assertEquals(src.getWidth(), out.getWidth());
        // Only one of the two sampled pixels needs to change for the sum to be non-zero.
        assertNotEquals(0, diff(src.getPixel(32, 24), out.getPixel(32, 24)) + diff(src.getPixel(10, 10), out.getPixel(10, 10)));
    }

    @Test
    public void focalBlurKeepsTheCircleSharpAndBlursOutside() throws Exception {
        Bitmap src = EffectViewTest.photo();
        BlurView view = view(src);
        view.setBlurFocal(0.05f);
        view.setSizeFocal(8);
        view.setHardness(100);
        view.setModeView(0);
        Bitmap out = render(view);
        assertEquals(src.getPixel(32, 24), out.getPixel(32, 24));
        assertNotEquals(src.getPixel(2, 2), out.getPixel(2, 2));
    }

    @Test
    public void radialBlurTurnsCopiesAroundTheFocus() throws Exception {
        Bitmap src = EffectViewTest.photo();
        BlurView view = view(src);
        view.setValueBlurRadius(2.0f);
        view.setModeView(2);
        Bitmap out = render(view);
        assertNotEquals(src.getPixel(4, 40), out.getPixel(4, 40));
    }
}
