/*
 * Back ease in-out with f running from 0 to 1 and then doubled. The first half dips below f2
 * before rising, and the second half passes f2+f3 before settling back. f of 0.5 gives f2+f3/2 and
 * f of 1 gives f2+f3.
 */
package app.easing3;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class BackEaseInOut extends AbstractFloatEvaluator {

    /**
     * Read and scaled by 1.525 locally inside every interpolate call.
     */
    public float overshoot;

    @Override
    public final Float interpolate(float f, float f2, float f3) {
        float f5 = f / 0.5f;
        if (f5 < 1.0f) {
            float f6 = this.overshoot;
            double d = (double) f6;
            Double.isNaN(d);
            Double.isNaN(d);
            // With overshoot 0 both halves reduce to a plain cubic.
            float f7 = (float) (d * 1.525d);
            return Float.valueOf(((f7 + 1.0f) * f5 - f7) * (f5 * f5) * (f3 / 2.0f) + f2);
        }
        float f8 = f5 - 2.0f;
        float f9 = this.overshoot;
        double d2 = (double) f9;
        Double.isNaN(d2);
        Double.isNaN(d2);
        float f10 = (float) (d2 * 1.525d);
        return Float.valueOf((((f10 + 1.0f) * f8 + f10) * (f8 * f8) + 2.0f) * (f3 / 2.0f) + f2);
    }
}
