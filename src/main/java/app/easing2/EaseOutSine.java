/*
 * Eases out with a quarter sine, start + change·sin(t·π/2), rising quickly at t = 0 and flattening
 * as it reaches start+change at t = 1.
 */
package app.easing2;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseOutSine extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float zeroToOne, float start, float change) {
        double t_ = (double) zeroToOne;
        double t = 1.0f;
        return (change * ((float) Math.sin((t_ / t) * 1.5707963267948966d))) + start;
    }
}
