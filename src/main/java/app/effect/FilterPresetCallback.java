/*
 * When a list row's GL surface is created, renders that row's filter preview. It loads the
 * fragment's scaledBitmap, applies the FILTER_CONFIGS entry named by remainingIndices at the row's
 * position with intensity 0.5, then hides the row's loading indicator after 100 ms.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import filters.EffectFilters;
import sweet.selfie.cache.stack.TypeEffectAdapter;

public final class FilterPresetCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    public final FragmentListener adapter;
    public final TypeEffectAdapter.ViewHolder holder;
    public final int position;

    public FilterPresetCallback(int position, TypeEffectAdapter.ViewHolder holder, FragmentListener adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void surfaceCreated() {
        holder.imageGL.setImageBitmap(adapter.fragment.scaledBitmap);
        // position indexes remainingIndices, not FILTER_CONFIGS directly. For example, if
        // remainingIndices is [4, 9], row 1 uses FILTER_CONFIGS[9]. position must be below the
        // list's size.
        int index = ((Integer) adapter.fragment.remainingIndices.get(position)).intValue();
        String filterConfig = EffectFilters.FILTER_CONFIGS[index];
        EffectFilters gpuFilterHolder = adapter.fragment.gpuFilterHolder;
        ImageGLSurfaceView imageGLSurfaceView = holder.imageGL;
        gpuFilterHolder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterWithConfig(filterConfig);
        // The holder and view are read again before the intensity call, and getClass() again
        // throws if gpuFilterHolder is null.
        gpuFilterHolder = adapter.fragment.gpuFilterHolder;
        imageGLSurfaceView = holder.imageGL;
        gpuFilterHolder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterIntensity(0.5F);
        // The loading indicator is hidden only after the filter and intensity are set, so it stays
        // up while the preview is being configured.
        holder.imvLoading.postDelayed(new LoadingHideTask(3, holder), 100L);
    }
}
