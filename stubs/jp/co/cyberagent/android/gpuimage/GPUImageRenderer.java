// Stand-in for GPUImage's GL renderer state (no OpenGL ES under this host): the texture, buffer, sizes and filter it holds.
package jp.co.cyberagent.android.gpuimage;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageRenderer {
    public static final int NO_IMAGE = -1;

    public GPUImageFilter filter;
    public int glTextureId = NO_IMAGE;
    public IntBuffer glRgbBuffer;
    public int outputWidth;
    public int outputHeight;
    public int imageWidth;
    public int imageHeight;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjustImageScaling() {
        // the GL vertex/texture coordinates are not kept: only the RGB buffer follows the image size
        if (glRgbBuffer == null || glRgbBuffer.capacity() < imageWidth * imageHeight) {
            glRgbBuffer = IntBuffer.allocate(imageWidth * imageHeight);
        }
    }
}
