// Stand-in for CGE's image GL view (no OpenGL ES or native CGE under this host): keeps the image, filter config and intensity, hands the image back.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import org.wysaid.nativePort.CGEImageHandler;

public class ImageGLSurfaceView extends GLSurfaceView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public CGEImageHandler mImageHandler;
    protected DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    protected OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    protected int mImageWidth;
    protected int mImageHeight;
    private final Handler glQueue = new Handler(Looper.getMainLooper());
    private boolean surfaceReady;
    private boolean paused;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
        if (surfaceReady) {
            onSurfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        if (mImageHandler == null) {
            mImageHandler = new CGEImageHandler();
        }
        mImageWidth = bmp.getWidth();
        mImageHeight = bmp.getHeight();
        mImageHandler.initWithBitmap(bmp);
    }

    public void setFilterWithConfig(String config) {
        if (mImageHandler != null) {
            mImageHandler.setFilterWithConfig(config);
        }
    }

    public void setFilterIntensity(float intensity) {
        if (mImageHandler != null) {
            mImageHandler.setFilterIntensity(intensity);
        }
    }

    /**
     * CGE reads the result back from GL; here the main-thread callback gets a copy of the
     * unfiltered input, or null when there is no image.
     */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        if (callback == null) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                callback.get(mImageHandler == null ? null : mImageHandler.getResultBitmap());
            }
        });
    }

    /**
     * shouldProcess is ignored in this stub, and only the runnable is queued.
     */
    public void lazyFlush(boolean shouldProcess, Runnable runnable) {
        if (runnable != null) {
            queueEvent(runnable);
        }
        requestRender();
    }

    public void release() {
        if (mImageHandler != null) {
            mImageHandler.release();
            mImageHandler = null;
        }
    }

    // the GL thread is this view's queue on the main looper
    @Override
    public void queueEvent(Runnable r) {
        glQueue.post(r);
    }

    /**
     * Empty here, unlike GLSurfaceView, which asks its GL thread to draw a frame.
     */
    @Override
    public void requestRender() {
    }

    // pausing loses the surface; resuming (attached) creates it again, as the GL thread does
    @Override
    public void onPause() {
        paused = true;
        surfaceReady = false;
    }

    @Override
    public void onResume() {
        if (paused) {
            paused = false;
            if (isAttachedToWindow()) {
                createSurface();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused) {
            createSurface();
        }
    }

    private void createSurface() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onSurfaceCreated();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        surfaceReady = false;
        super.onDetachedFromWindow();
    }

    /**
     * These overrides skip super, so GLSurfaceView never sets up or tears down its EGL surface;
     * readiness comes only from onAttachedToWindow and onResume.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void onSurfaceCreated() {
        surfaceReady = true;
        if (mSurfaceCreatedCallback != null) {
            mSurfaceCreatedCallback.surfaceCreated();
        }
    }
}
