/*
 * Quadratic ease-in-out with t = duration / 0.5: it returns start + end/2·t² while t < 1, then
 * mirrors upward to reach start + end at t = 2.
 */
package app.easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseInOutQuad extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float duration, float start, float end) {
        float time = duration / 0.5f;
        return time < 1.0f ? (((end / 2.0f) * time) * time) + start : ((((time = time - 1.0f) * (time - 2.0f)) - 1.0f) * (-(end / 2.0f))) + start;
    }
}
