/*
 * Contract for a keyframed value: it builds a playable animation, exposes its keyframes and
 * reports whether the value never changes.
 */
package app.animation.value;

import java.util.List;

import app.animation.frame.KeyframeEntry;
import app.animation.keyframe.KeyframeAnimation;

public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<KeyframeEntry<K>> getKeyframes();

    boolean isStatic();
}
