package app.animation.evaluators;

import android.animation.TypeEvaluator;

/**
 * Maps boxed Number start and end values to floats for interpolate. Subclasses turn three float
 * arguments into a boxed Float result.
 */
public abstract class AbstractFloatEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Number number = (Number) startValue;
        Number number2 = (Number) endValue;
        float floatValue = number.floatValue();
        return interpolate(fraction, floatValue, number2.floatValue() - floatValue);
    }

    /**
     * Takes start and delta = end - start. For example, start 2 and end 10 give delta 8.
     */
    public abstract Float interpolate(float fraction, float start, float delta);
}
