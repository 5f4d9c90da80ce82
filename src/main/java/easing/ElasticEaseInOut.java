/*
 * Float evaluator for an exponential ease-in-out over unit time. The first half rises as change/2
 * · 2^(10(2t−1)), and the second half mirrors it toward change. For example, t = 0.25 gives start
 * + change/64, and t = 0.5 gives start + change/2.
 */
package easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class ElasticEaseInOut extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float time, float start, float change) {
        if (time == 0.0f) {
            return Float.valueOf(start);
        }
        if (time != 0.0f) {
            float ratio = time / 0.5f;
            if (ratio < 1.0f) {
                return Float.valueOf((change / 2.0f) * ((float) Math.pow(2.0d, (ratio - 1.0f) * 10.0f)) + start);
            }
            return Float.valueOf(((-((float) Math.pow(2.0d, (ratio - 1.0f) * (-10.0f)))) + 2.0f) * (change / 2.0f) + start);
        }
        return Float.valueOf(start + change);
    }
}
