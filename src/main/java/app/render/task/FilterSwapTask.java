/*
 * Swaps the renderer's filter program: the old program is destroyed first, then the new one is
 * initialized, made the active GL program and given the renderer's current output size.
 */
package app.render.task;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

import shader.FilterProgram;

public final class FilterSwapTask implements Runnable {

    public final GPUImageRenderer renderer;
    public final FilterProgram filter;

    public FilterSwapTask(GPUImageRenderer renderer, FilterProgram filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public final void run() {
        FilterProgram oldFilter = this.renderer.filter;
        this.renderer.filter = this.filter;
        if (oldFilter != null) {
            oldFilter.destroy();
        }
        this.renderer.filter.ensureInitialized();
        GLES20.glUseProgram(this.renderer.filter.programId);
        // Without this call the new filter would not know the output size that was set before the
        // swap.
        this.renderer.filter.onOutputSizeChanged(this.renderer.outputWidth, this.renderer.outputHeight);
    }
}
