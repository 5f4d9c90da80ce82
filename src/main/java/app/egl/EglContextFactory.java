/*
 * Creates and destroys EGL contexts for a GLSurfaceView, optionally requesting a given OpenGL ES
 * client version; a failed destroy is logged and thrown as an exception.
 */
package app.egl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import androidx.annotation.NonNull;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public final int eglContextVersion;

    public EglContextFactory(int eglContextVersion) {
        this.eglContextVersion = eglContextVersion;
    }

    @Override
    public final EGLContext createContext(@NonNull EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // A version of 0 leaves the attribute list null, so EGL uses its default attributes;
        // otherwise the list holds the version key, its value and the EGL_NONE terminator.
        int[] attribs = null;
        if (eglContextVersion != 0) {
            attribs = new int[]{EGL_CONTEXT_CLIENT_VERSION, eglContextVersion,
                    EGL10.EGL_NONE};

        }
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
    }

    @Override
    public final void destroyContext(@NonNull EGL10 egl, EGLDisplay display,
                               EGLContext context) {
        // The EGL error code is appended to the exception message so the cause shows up.
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
            throw new RuntimeException("eglDestroyContex" + egl.eglGetError());
        }
    }
}
