/*
 * Float-valued keyframe holder whose animation is a new FloatKeyframeAnimation over the stored
 * list; the no-argument form starts from a single keyframe holding 0.
 */
package app.animation.value;

import java.util.ArrayList;
import java.util.List;

import app.animation.keyframe.FloatKeyframeAnimation;
import app.animation.keyframe.KeyframeAnimation;

public final class FloatKeyframeAnimatable extends BaseAnimatableValue {
    public FloatKeyframeAnimatable() {
        super(Float.valueOf(0.0f));
    }

    @Override
    public final KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation((List) data);
    }

    public FloatKeyframeAnimatable(ArrayList values) {
        super(values);
    }
}
