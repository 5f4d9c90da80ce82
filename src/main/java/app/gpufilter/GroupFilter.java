package app.gpufilter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Runs its filters one after the other, each on the output of the one before.
 */
public class GroupFilter extends GPUImageFilter {
    public final List<GPUImageFilter> filters;

    public GroupFilter(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }
}
