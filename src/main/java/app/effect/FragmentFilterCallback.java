/*
 * When a list row's GL surface is created, renders that row's filter preview. It loads the
 * fragment's scaledBitmap, applies the FILTER_CONFIGS entry named by skipIndices at the row's
 * position with intensity 0.5, then hides the row's loading indicator after 100 ms. It differs
 * from FilterPresetCallback only in using the skipIndices array instead of the remainingIndices
 * list.
 */
package app.effect;

import org.wysaid.view.ImageGLSurfaceView;

import filters.EffectFilters;
import sweet.selfie.cache.stack.TypeEffectAdapter;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class FragmentFilterCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    public final FragmentListener adapter;
    public final TypeEffectAdapter.ViewHolder holder;
    public final int position;

    public FragmentFilterCallback(int position, TypeEffectAdapter.ViewHolder holder, FragmentListener adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void surfaceCreated() {
        holder.imageGL.setImageBitmap(adapter.fragment.scaledBitmap);
        String[] filterConfigs = EffectFilters.FILTER_CONFIGS;
        EffectFragment fragment = adapter.fragment;
        // position must be below skipIndices.length. For example, skipIndices {2, 7} makes row 1
        // use FILTER_CONFIGS[7].
        int index = fragment.skipIndices[position];
        String filterConfig = filterConfigs[index];
        EffectFilters gpuFilterHolder = fragment.gpuFilterHolder;
        ImageGLSurfaceView imageGLSurfaceView = holder.imageGL;
        gpuFilterHolder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterWithConfig(filterConfig);
        // The holder is fetched again from the fragment before the intensity call; getClass()
        // throws if it is null.
        gpuFilterHolder = adapter.fragment.gpuFilterHolder;
        imageGLSurfaceView = holder.imageGL;
        gpuFilterHolder.getClass();
        imageGLSurfaceView.getContext();
        imageGLSurfaceView.setFilterIntensity(0.5F);
        // The hide runs 100 ms after the filter is set on this row's GL view.
        holder.imvLoading.postDelayed(new LoadingHideTask(4, holder), 100L);
    }
}
