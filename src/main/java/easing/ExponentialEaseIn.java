/*
 * Exponential ease-in over unit time: start + change · 2^(10(t−1)). For example, t = 0.5 gives
 * start + change/32, and t = 1 gives start + change.
 */
package easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class ExponentialEaseIn extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float time, float start, float change) {
        // A zero time returns start, the start value.
        if (time == 0.0f) {
            return Float.valueOf(start);
        }
        return Float.valueOf((((float) Math.pow(2.0d, ((time / 1.0f) - 1.0f) * 10.0f)) * change) + start);
    }
}
