/*
 * Sets the fragment's GL filter intensity to seek bar value divided by 100; value 25 gives 0.25.
 * Both user and programmatic changes apply.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import app.seekbar.SeekBarListener;
import filters.EffectFilters;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FilterIntensityListener extends SeekBarListener {
    public final EffectFragment fragment;

    public FilterIntensityListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int value, boolean fromUser) {
        EffectFragment fragment = this.fragment;
        EffectFilters holder = fragment.gpuFilterHolder;
        ImageGLSurfaceView imageGLSurfaceView = fragment.mImageGLView;
        // getClass() throws NullPointerException when gpuFilterHolder is null, before the view is
        // touched.
        holder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterIntensity((float) value / 100.0F);
    }
}
