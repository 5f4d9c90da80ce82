package sweet.selfie.adapter.animation;

import app.animation.value.BaseAnimatableValue;
import app.blender.BlenderCallback;

/**
 * Holds a presenter reference that can be reassigned after construction.
 */
public final class PresenterHolder extends BaseAnimatableValue {
    public BlenderCallback presenter;

    public PresenterHolder(BlenderCallback presenter) {
        this.presenter = presenter;
    }
}
