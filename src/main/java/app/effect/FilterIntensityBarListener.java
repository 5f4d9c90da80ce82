/*
 * Turns seek bar progress into a filter intensity on the fragment's GL image view by dividing by
 * 100, so progress 50 gives 0.5. It reacts to programmatic changes as well as user drags.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import app.seekbar.SeekBarListener;
import filters.EffectFilters;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FilterIntensityBarListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FilterIntensityBarListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        EffectFragment fragment = this.fragment;
        EffectFilters holder = fragment.gpuFilterHolder;
        ImageGLSurfaceView imageGLSurfaceView = fragment.mImageGLView;
        holder.getClass();
        imageGLSurfaceView.getContext();
        // The float cast makes the division fractional; progress above 100 would give an intensity
        // above 1.
        imageGLSurfaceView.setFilterIntensity((float) progress / 100.0F);
    }
}
