/*
 * Holds the shared state for WarpSeekListener: bitmaps, canvas, grid arrays, region offsets and
 * limits, view references and the running flag, all public fields assigned by callers. Only
 * density is computed here, once per instance, from the system display metrics.
 */
package app.warp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.touch.TouchListener;

import com.bramerel.editor.velnevia.ScaleImage;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WarpState {
    /**
     * Display density rounded to the nearest whole number, e.g. 2.625 becomes 3.
     */
    public final int density =
        Math.round(Resources.getSystem().getDisplayMetrics().density);

    public Bitmap sourceBitmap, workBitmap;
    public Canvas targetCanvas;
    public int offsetX, offsetY, dragSteps, dragCount, margin, maxOffsetY, maxOffsetX;
    public int spareCount, vertexCount, divisions;
    /**
     * Both arrays are sized to vertexCount by setup; offsets stay fixed while warpedVerts is
     * rebuilt on each tick.
     */
    public float[] warpedVerts, offsets;
    /**
     * Never created here, so it must be assigned before the seek bar starts; setup sets it and
     * ticks read it.
     */
    public AtomicBoolean running;
    public float startX, startY, lastX, lastY, dragDistance;
    public float[] matrixValues = new float[9];
    public float pullStrength, pushStrength, cellSize;

    public ScaleImage imageView;
    public ConstraintLayout container;
    public TouchListener touchListener;
    public WarpStateCallback listener;
    public interface WarpStateCallback {}

}
