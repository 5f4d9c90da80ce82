/*
 * Eases in with a quarter cosine, start + change·(1 − cos(t·π/2)), starting slowly and reaching
 * start+change at t = 1.
 */
package app.easing2;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseInSine extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float zeroToOne, float start, float change) {
        double t = zeroToOne;
        return (-change * ((float) Math.cos(t * 1.5707963267948966d)) + change + start);
    }
}
