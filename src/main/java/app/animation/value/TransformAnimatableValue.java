/*
 * Immutable set of optional transform properties, namely anchor, position, rotation, scale, skew,
 * skew angle and three opacity values, exposed as a content model. Every field may be null, and
 * toContent yields no Content object.
 */
package app.animation.value;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import app.animation.content.Content;
import app.animation.content.PointValue;
import app.animation.model.ContentModel;
import app.animation.render.AnimationRenderer;

public final class TransformAnimatableValue implements ContentModel {
    @Nullable
    public final PointValue anchorPoint;
    @Nullable
    public final AnimatableValue<PointF, PointF> position;
    @Nullable
    public final MultiKeyframeAnimatable rotation;
    @Nullable
    public final FloatKeyframeAnimatable scale;
    @Nullable
    public final MultiKeyframeAnimatable skew;
    @Nullable
    public final FloatKeyframeAnimatable opacity;
    @Nullable
    public final FloatKeyframeAnimatable startOpacity;
    @Nullable
    public final FloatKeyframeAnimatable skewAngle;
    @Nullable
    public final FloatKeyframeAnimatable endOpacity;

    public TransformAnimatableValue() {
        // All nine properties end up null, so users must null-check each field before reading it.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Arguments map to fields in order; position accepts any AnimatableValue of points, such as a
     * SplitDimensionPathAnimatable, while the other slots take fixed keyframe holder types.
     */
    public TransformAnimatableValue(@Nullable PointValue anchor, @Nullable AnimatableValue<PointF, PointF> position, @Nullable MultiKeyframeAnimatable rotation, @Nullable FloatKeyframeAnimatable scale, @Nullable MultiKeyframeAnimatable skew, @Nullable FloatKeyframeAnimatable opacity, @Nullable FloatKeyframeAnimatable startOpacity, @Nullable FloatKeyframeAnimatable skewAngle, @Nullable FloatKeyframeAnimatable endOpacity) {
        this.anchorPoint = anchor;
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.skew = skew;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.skewAngle = skewAngle;
        this.endOpacity = endOpacity;
    }

    @Override
    @Nullable
    public final Content toContent(AnimationRenderer renderer, com.airbnb.lottie.model.layer.a_2 layer) {
        // Returns null for every renderer and layer, so callers get no Content from this model.
        return null;
    }
}
