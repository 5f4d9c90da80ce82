/*
 * When run, applies one entry of EffectFilters.FILTER_CONFIGS to the fragment's GL image view,
 * records it in currentEffectName and sets its intensity. EffectSelectListener posts it to that
 * view.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import filters.EffectFilters;

public final class FilterApplyTask implements Runnable {
    public final EffectFragment fragment;
    public final int index;
    public final int mode;

    public FilterApplyTask(final EffectFragment fragment, int index, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        // Mode 0 maps index through the skipIndices array and uses intensity 25 / 100.0f = 0.25.
        // Any other mode maps index through the remainingIndices list and uses 0.7. The float
        // divisor keeps the result from being truncated to 0.
        switch (mode) {
            case 0:
                EffectFragment effectFragment = fragment;
                effectFragment.currentEffectName = EffectFilters.FILTER_CONFIGS[effectFragment.skipIndices[index]];
                EffectFilters effectFilters = fragment.gpuFilterHolder;
                ImageGLSurfaceView imageGLSurfaceView = fragment.mImageGLView;
                effectFilters.getClass();
                imageGLSurfaceView.setFilterWithConfig(fragment.currentEffectName);
                imageGLSurfaceView.setFilterIntensity(25 / 100.0f);
                break;
            default:
                EffectFragment effectFragment2 = fragment;
                effectFragment2.currentEffectName = EffectFilters.FILTER_CONFIGS[((Integer) effectFragment2.remainingIndices.get(index)).intValue()];
                EffectFilters effectFilters2 = fragment.gpuFilterHolder;
                ImageGLSurfaceView imageGLSurfaceView2 = fragment.mImageGLView;
                effectFilters2.getClass();
                imageGLSurfaceView2.getContext();
                imageGLSurfaceView2.setFilterWithConfig(fragment.currentEffectName);
                imageGLSurfaceView2.setFilterIntensity(70 / 100.0f);
                break;
        }
    }
}
