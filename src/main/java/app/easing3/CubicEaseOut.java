/*
 * Cubic ease-out returning f2 + f3·((f−1)³+1); f of 0.5 already gives f2 + 0.875·f3.
 */
package app.easing3;

import app.animation.evaluators.AbstractFloatEvaluator;

public final class CubicEaseOut extends AbstractFloatEvaluator {
    @Override
    public final Float interpolate(float f, float f2, float f3) {
        float f4 = (f / 1.0f) - 1.0f;
        return Float.valueOf(((f4 * 1.0f + 0.0f) * (f4 * f4) + 1.0f) * f3 + f2);
    }
}
