/*
 * Keyframe holder that picks one of several animation classes from a mode fixed at construction,
 * and builds a new instance over the same stored keyframe list on each call.
 */
package app.animation.value;

import java.util.List;

import app.animation.keyframe.DefaultKeyframeAnimation;
import app.animation.keyframe.KeyframeAnimation;
import app.animation.keyframe.ListKeyframeAnimation;
import app.animation.keyframe.SequenceKeyframeAnimation;
import app.animation.keyframe.SimpleKeyframeAnimation;
import app.animation.keyframe.VariantKeyframeAnimation;

public final class MultiKeyframeAnimatable extends BaseAnimatableValue {
    /**
     * Separate from the inherited type, which the list constructor always sets to 0; this one only
     * selects the animation class.
     */
    public final int type2;

    public MultiKeyframeAnimatable(List list, int type) {
        super(list);
        type2 = type;
    }

    @Override
    public final KeyframeAnimation createAnimation() {
        // Modes 1, 3 and 4 share VariantKeyframeAnimation with variant codes 0, 1 and 2; any mode
        // outside 0 to 5, for example 9, falls back to DefaultKeyframeAnimation.
        switch (type2) {
            case 0:
                return new SimpleKeyframeAnimation((List) data);
            case 1:
                return new VariantKeyframeAnimation((List) data, 0);
            case 2:
                return new ListKeyframeAnimation((List) data);
            case 3:
                return new VariantKeyframeAnimation((List) data, 1);
            case 4:
                return new VariantKeyframeAnimation((List) data, 2);
            case 5:
                return new SequenceKeyframeAnimation((List) data);
            default:
                return new DefaultKeyframeAnimation((List) data);
        }
    }
}
