/*
 * Quadratic ease-in returning start + end·duration², so a duration of 0.5 gives start plus a
 * quarter of end.
 */
package app.easing;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class EaseInQuad extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float duration, float start, float end) {
        float time = duration / 1.0f;
        return (end * time * time) + start;
    }
}
