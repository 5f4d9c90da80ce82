/*
 * Converts a YUV frame to RGBA in the renderer's shared pixel buffer and uploads it to the
 * renderer's texture. The texture is created when the id is -1 and overwritten in place otherwise.
 * Image size and scaling are updated only when the frame width changes.
 */
package app.render.task;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

public final class YuvUploadTask implements Runnable {
    public final GPUImageRenderer renderer;
    public final byte[] yuvData;
    public final int width;
    public final int height;

    public YuvUploadTask(GPUImageRenderer renderer, byte[] yuvData, int width, int height) {
        this.renderer = renderer;
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Writes into the buffer's backing array, so glRgbBuffer must be array-backed and large
        // enough for width times height pixels.
        GPUImageNativeLibrary.YUVtoRBGA(this.yuvData, this.width, this.height, this.renderer.glRgbBuffer.array());
        GPUImageRenderer renderer = this.renderer;
        IntBuffer rgbBuffer = renderer.glRgbBuffer;
        int textureId = renderer.glTextureId;
        int[] textures = new int[1];
        if (textureId == -1) {
            // No texture yet: create one and upload the whole frame
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0F);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9729.0F);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0F);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0F);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.width, this.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbBuffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Reuses the texture's existing storage, which must already be at least width by
            // height for this update to succeed.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, this.width, this.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbBuffer);
            // Copying the old id here lets the single write below serve both branches.
            textures[0] = textureId;
        }
        renderer.glTextureId = textures[0];
        // Rescaling runs only when the width differs from the one last recorded, so consecutive
        // frames of the same size skip it.
        if (renderer.imageWidth != this.width) {
            renderer.imageWidth = this.width;
            renderer.imageHeight = this.height;
            renderer.adjustImageScaling();
        }
    }
}
