/*
 * Once the fragment's GL image surface has been created, loads sourceBitmap into it and applies
 * the filter config named by the first entry of remainingIndices. The chosen config is stored in
 * currentEffectName before it is set on the view.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import filters.EffectFilters;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class DefaultFilterCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    public final EffectFragment fragment;
    public DefaultFilterCallback(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void surfaceCreated() {
        EffectFragment fragment = this.fragment;
        fragment.mImageGLView.setImageBitmap(fragment.sourceBitmap);
        EffectFragment effectFragment = this.fragment;
        // remainingIndices must hold at least one Integer, and its first value must be a valid
        // index into FILTER_CONFIGS; otherwise the get or the array access throws.
        int index = ((Integer) effectFragment.remainingIndices.get(0)).intValue();
        effectFragment.currentEffectName = EffectFilters.FILTER_CONFIGS[index];
        EffectFragment effectFragment2 = this.fragment;
        EffectFilters gpuFilterHolder = effectFragment2.gpuFilterHolder;
        ImageGLSurfaceView imageGLSurfaceView = effectFragment2.mImageGLView;
        String currentEffectName = effectFragment2.currentEffectName;
        // getClass() throws NullPointerException when gpuFilterHolder is null, so a missing holder
        // stops the callback before any filter is set.
        gpuFilterHolder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterWithConfig(currentEffectName);
    }
}
