/*
 * Exponential ease-out over unit time: start + change · (1 − 2^(−10t)). For example, t = 0.5 gives
 * start + 31/32 of change, and t = 1 stops just short of start + change.
 */
package easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class ExponentialEaseOut extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float time, float start, float change) {
        if (time != 0.0f) {
            return Float.valueOf(((-((float) Math.pow(2.0d, (time * (-10.0f)) / 1.0f))) + 1.0f) * change + start);
        }
        return Float.valueOf(start);
    }
}
