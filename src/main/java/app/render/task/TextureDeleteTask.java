/*
 * Deletes the renderer's texture and sets its id to -1, the value YuvUploadTask treats as needing
 * a new texture.
 */
package app.render.task;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

public final class TextureDeleteTask implements Runnable {

    public final GPUImageRenderer renderer;

    public TextureDeleteTask(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        GLES20.glDeleteTextures(1, new int[]{this.renderer.glTextureId}, 0);
        this.renderer.glTextureId = -1;
    }
}
