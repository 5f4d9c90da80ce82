/*
 * Immutable bundle of two multi-mode keyframe values and two float keyframe values, any of which
 * may be null; it only stores them and has no behavior.
 */
package app.animation.value;

import androidx.annotation.Nullable;

public final class PathDimensionHolder {
    @Nullable
    public final MultiKeyframeAnimatable first;
    @Nullable
    public final MultiKeyframeAnimatable second;
    @Nullable
    public final FloatKeyframeAnimatable third;
    @Nullable
    public final FloatKeyframeAnimatable fourth;

    public PathDimensionHolder(@Nullable MultiKeyframeAnimatable first, @Nullable MultiKeyframeAnimatable second, @Nullable FloatKeyframeAnimatable third, @Nullable FloatKeyframeAnimatable fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
