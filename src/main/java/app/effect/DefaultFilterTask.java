/*
 * Resets the fragment's GL image view to a default filter chosen by variant. Variant 0 takes the
 * first entry of remainingIndices and applies that filter at intensity 0.7. Any other variant
 * takes skipIndices[0] and applies it at 0.25. Both variants store the chosen config in
 * currentEffectName before setting it on the view.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import filters.EffectFilters;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class DefaultFilterTask implements Runnable {
    public final int variant;
    /**
     * The MenuSelectListener is kept only to reach its fragment; all state that is read or written
     * lives on that fragment.
     */
    public final EffectFragment.MenuSelectListener owner;

    public DefaultFilterTask(EffectFragment.MenuSelectListener owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                EffectFragment.MenuSelectListener ctx = this.owner;
                // remainingIndices must be non-empty, with its first value a valid FILTER_CONFIGS
                // index.
                ctx.fragment.currentEffectName = EffectFilters.FILTER_CONFIGS[((Integer) ctx.fragment.remainingIndices.get(0)).intValue()];
                EffectFragment.MenuSelectListener ctx2 = this.owner;
                EffectFilters gpuFilterHolder = ctx2.fragment.gpuFilterHolder;
                ImageGLSurfaceView imageGLSurfaceView = ctx2.fragment.mImageGLView;
                String currentEffectName = ctx2.fragment.currentEffectName;
                gpuFilterHolder.getClass();
                imageGLSurfaceView.getContext();
                imageGLSurfaceView.setFilterWithConfig(currentEffectName);
                // 70 / 100.0F is float division and gives 0.7; integer division here would give 0.
                imageGLSurfaceView.setFilterIntensity(70 / 100.0F);
                break;
            }
            default: {
                EffectFragment fragment = this.owner.fragment;
                // skipIndices must be non-empty, and its first value must index into
                // FILTER_CONFIGS.
                String configName = EffectFilters.FILTER_CONFIGS[fragment.skipIndices[0]];
                fragment.currentEffectName = configName;
                EffectFilters gpuFilterHolder = fragment.gpuFilterHolder;
                ImageGLSurfaceView imageGLSurfaceView = fragment.mImageGLView;
                gpuFilterHolder.getClass();
                imageGLSurfaceView.setFilterWithConfig(configName);
                imageGLSurfaceView.setFilterIntensity(25 / 100.0F);
            }
        }
    }
}
