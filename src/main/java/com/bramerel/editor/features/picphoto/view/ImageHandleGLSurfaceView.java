package com.bramerel.editor.features.picphoto.view;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.view.ImageGLSurfaceView;

/** The GL image view of the stretch screen: mesh tasks run on its GL queue, then it redraws. */
public class ImageHandleGLSurfaceView extends ImageGLSurfaceView {

    public ImageHandleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(Runnable task) {
        queueEvent(task);
    }
}
