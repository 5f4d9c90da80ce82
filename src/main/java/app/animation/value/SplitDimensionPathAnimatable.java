/*
 * Point animation assembled from separate x and y float keyframe values, each animated on its own
 * and combined into one SplitPointKeyframeAnimation. It has no point keyframe list of its own, so
 * getKeyframes always throws UnsupportedOperationException, and it counts as static only when both
 * axes are.
 */
package app.animation.value;

import android.graphics.PointF;

import java.util.List;

import app.animation.frame.KeyframeEntry;
import app.animation.keyframe.FloatKeyframeAnimation;
import app.animation.keyframe.KeyframeAnimation;
import app.animation.keyframe.SplitPointKeyframeAnimation;

public final class SplitDimensionPathAnimatable implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframeAnimatable xValue;
    public final FloatKeyframeAnimatable yValue;

    public SplitDimensionPathAnimatable(FloatKeyframeAnimatable xAnimation, FloatKeyframeAnimatable yAnimation) {
        this.xValue = xAnimation;
        this.yValue = yAnimation;
    }

    @Override
    public final KeyframeAnimation<PointF, PointF> createAnimation() {
        KeyframeAnimation<Float, Float> fx = xValue.createAnimation();
        KeyframeAnimation<Float, Float> fy = yValue.createAnimation();
        
        // The casts rely on FloatKeyframeAnimatable.createAnimation returning a
        // FloatKeyframeAnimation.
        return new SplitPointKeyframeAnimation((FloatKeyframeAnimation) fx, (FloatKeyframeAnimation) fy);
    }

    @Override
    public final List<KeyframeEntry<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return xValue.isStatic() && yValue.isStatic();
    }
}
