/*
 * Quadratic ease-out returning start − end·t·(t − 2), so t = 0.5 yields start + 0.75·end and t = 1
 * yields start + end.
 */
package app.easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseOutQuad extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float duration, float start, float end) {
        float time = duration;
        return ((time - 2.0f) * (-end * time)) + start;
    }
}
