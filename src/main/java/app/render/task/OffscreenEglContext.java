/*
 * Creates an EGL display, context and pbuffer surface of the given size and makes them current on
 * the constructing thread, so GL calls have a drawing target without a visible view. All of this
 * happens in the constructor, so creating the object changes which context is current on that
 * thread.
 */
package app.render.task;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class OffscreenEglContext {
    public EGL10 egl;
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public EGLConfig config;
    public EGLConfig[] configs;
    public GL10 gl;
    public GLSurfaceView.Renderer renderer;
    public String threadName;
    public Bitmap bitmap;
    public int width;
    public int height;

    public OffscreenEglContext(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        int[] surfaceAttribs = {12375, width, 12374, height, 12344};
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.egl.eglInitialize(this.display, version);
        int[] configCount = new int[1];
        // The first call passes no array and only fills configCount, which then sizes the array
        // that the second call fills.
        this.egl.eglChooseConfig(this.display, new int[]{12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344}, null, 0, configCount);
        this.configs = new EGLConfig[configCount[0]];
        this.egl.eglChooseConfig(this.display, new int[]{12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344}, this.configs, configCount[0], configCount);
        // If no configuration matches, configs is empty and this index throws.
        this.config = this.configs[0];
        this.context = this.egl.eglCreateContext(this.display, this.config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 2, 12344});
        this.surface = this.egl.eglCreatePbufferSurface(this.display, this.config, surfaceAttribs);
        this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
        this.gl = (GL10) this.context.getGL();
        // Records the thread the context was made current on, because an EGL context is bound to
        // one thread at a time.
        this.threadName = Thread.currentThread().getName();
    }
}
