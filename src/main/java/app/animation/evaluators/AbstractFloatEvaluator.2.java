package app.animation.evaluators;

/**
 * Subclasses turn three float arguments into a boxed Float result.
 */
public abstract class AbstractFloatEvaluator {
    public abstract Float interpolate(float f, float f2, float f3);
}
