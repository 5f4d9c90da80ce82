/*
 * Eases from start to start+change along half a cosine: t = 0 gives start, 0.5 gives
 * start+change/2, and 1 gives start+change, slow at both ends.
 */
package app.easing2;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseInOutSine extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float zeroToOne, float start, float change) {
        double t_ = (double) zeroToOne;

        double t = 1.0f;

        return ((-change) / 2.0f) * (((float) Math.cos((3.141592653589793d * t_) / t)) - 1.0f) + start;
    }
}
