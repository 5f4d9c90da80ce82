/*
 * Runnable with two jobs picked by mode. Mode 0 samples BrushView2's path at every spacing along
 * its length into the view's points, then posts a mode-1 stepper to the view's handler. Any other
 * mode only requests a redraw through postInvalidate.
 */
package app.blur;

import android.graphics.PathMeasure;

public final class PathStepper implements Runnable {
    public final int mode;
    public final BrushView2 view;

    public PathStepper(BrushView2 brushView2, int i) {
        mode = i;
        view = brushView2;
    }

    public final void run() {
        switch (mode) {
            case 0:
                BrushView2 view2 = view;
                view2.getClass();
                PathMeasure pathMeasure = new PathMeasure(view2.path, false);
                float length = pathMeasure.getLength();
                float f = view2.spacing;

                float[] fArr = new float[2];
                while (true) {
                    // Sampling resumes from distanceOffset, so repeated runs add only points
                    // beyond the last sampled distance. A spacing of 0 or less adds no points.
                    float f2 = view2.distanceOffset;
                    if (f > 0 && f2 < length) {
                        pathMeasure.getPosTan(f2, fArr, null);

                        BrushView2.Point2 point = new BrushView2.Point2(fArr[0], fArr[1]);

                        view2.distanceOffset += f;

                        view2.points.add(point);
                    } else {
                        // Sampling is done; the posted mode-1 stepper runs on the handler and
                        // calls postInvalidate.
                        view2.handler.post(new PathStepper(view2, 1));
                        return;
                    }
                }
            default:
                view.postInvalidate();
                return;
        }
    }
}
