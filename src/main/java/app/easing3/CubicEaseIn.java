/*
 * Cubic ease-in returning f2 + f3·f³, so f of 0.5 gives f2 plus one eighth of f3.
 */
package app.easing3;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class CubicEaseIn extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float f, float f2, float f3) {
        float f4 = f / 1.0f;
        return Float.valueOf((f4 * 1.0f - 0.0f) * (f3 * f4 * f4) + f2);
    }
}
