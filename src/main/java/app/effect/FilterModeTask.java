/*
 * Runnable with two jobs chosen by mode: mode 0 applies the filter config at the first
 * remainingIndices entry to the GL view at intensity 0.7, and any other mode hides rcvMenu.
 */
package app.effect;

import android.view.View;

import org.wysaid.view.ImageGLSurfaceView;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import filters.EffectFilters;

public final class FilterModeTask implements Runnable {
    public final int mode;
    public final EffectFragment fragment;

    public FilterModeTask(final EffectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                EffectFragment effectFragment = fragment;
                // remainingIndices must hold at least one Integer; its first value indexes
                // FILTER_CONFIGS and is saved in currentEffectName.
                effectFragment.currentEffectName = EffectFilters.FILTER_CONFIGS[((Integer) effectFragment.remainingIndices.get(0)).intValue()];
                EffectFilters effectFilters = fragment.gpuFilterHolder;
                ImageGLSurfaceView imageGLSurfaceView = fragment.mImageGLView;
                effectFilters.getClass();
                imageGLSurfaceView.getContext();
                imageGLSurfaceView.setFilterWithConfig(fragment.currentEffectName);
                imageGLSurfaceView.setFilterIntensity(70 / 100.0f);
                break;
            default:
                fragment.rcvMenu.setVisibility(View.GONE);
                return;
        }
    }
}
