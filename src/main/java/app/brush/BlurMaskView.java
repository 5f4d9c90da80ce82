/*
 * Displays an image stacked with a blurred copy (grayscale when RenderScript is off) and lets
 * touch strokes erase the upper one, restore it, pan and zoom, with each stroke snapshotted for
 * undo. Every onDraw restarts the offscreen layer from its last committed image, replays any open
 * path with eraserPaint, stacks the layers into strokeMask and draws that over the lower image
 * through transform. Touch points are mapped into bitmap space with inverseTransform. Lifting a
 * finger while drawing sets pendingSave, which the next onDraw consumes by appending a snapshot.
 * mode chooses which image is erased, and restoreMode switches to painting the erased image back.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.blur.editor.UndoStateButtons;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.reflect.AppHelpers;

public final class BlurMaskView extends View {
    /**
     * Stroke paths in bitmap coordinates: currentPath erases and restorePath paints the erased
     * image back. Each is created on touch-down and set to null when onDraw commits it.
     */
    public Path currentPath,restorePath;
    /**
     * Once initBitmaps runs, blurCanvas draws into maskBitmap, tempCanvas into blurBuffer and
     * maskCanvas into strokeMask. workCanvas has no fixed target; setBitmapForRestore points it at
     * maskLayer or originalLayer.
     */
    public Canvas blurCanvas, maskCanvas, tempCanvas,workCanvas;
    public Paint eraserPaint,maskPaint,strokePaint;
    public ScaleGestureDetector scaleDetector;
    /**
     * transform maps bitmap coordinates to view coordinates. inverseTransform is recomputed from
     * it on each onDraw and maps touches back.
     */
    public Matrix transform, inverseTransform;
    public float scaleFactor;
    /**
     * The layers made in initBitmaps take baseBitmap's size and config, and all are drawn at
     * offset 0,0, so they overlay pixel for pixel. maskLayer is the restore layer for mode 1 and
     * originalLayer the one for other modes.
     */
    public Bitmap baseBitmap, blurBitmap, sharpBitmap, maskBitmap,strokeMask, blurBuffer, blurCache, maskLayer, originalLayer,restoreOverlay,restoreMask;
    /**
     * Undo snapshots of the erase layer and the restore layer; historyIndex and restoreIndex point
     * at the current entry of each.
     */
    public ArrayList<Bitmap> history;
    public ArrayList<Bitmap> restoreHistory;
    public UndoController undoClickListener;
    public UndoStateListener undoStateListener;
    public Bitmap sourceBitmap;
    /**
     * When zoomEnabled is true, touches draw strokes; otherwise they pan and pinch-zoom.
     * ScaleListener sets panning during a pinch so moves do not also translate. pendingSave is
     * raised on finger lift and cleared by the onDraw that commits the stroke.
     */
    public boolean zoomEnabled, panning,restoreMode,pendingSave;
    /**
     * minScale is the zoom below which pinching in is refused. pivotX/Y is the two-finger midpoint
     * used as the zoom centre. touchX/Y is the brush position in bitmap coordinates, and 0 in
     * either one means no brush circle is drawn.
     */
    public float minScale,pivotX,pivotY,touchX,touchY;
    /**
     * lastTouch holds the previous pan point in view coordinates; matrixValues is scratch space
     * for getScale.
     */
    public float[] center,lastTouch,matrixValues;
    public int historyIndex,restoreIndex;
    public boolean useRenderScript;
    /**
     * blurRadius sets brush edge softness, with 100 or more giving a hard edge. strokeWidth is the
     * brush width in bitmap pixels. onDraw reads both each time it rebuilds the paints.
     */
    public float blurRadius, strokeWidth;
    /**
     * Mode 1 erases the blurred layer over the sharp image; any other value erases the sharp layer
     * over the blurred one.
     */
    public int mode;

    {
        // The instance initializer runs before either constructor body, so center and the history
        // lists exist when the constructors and initBitmaps use them.
        zoomEnabled = false;
        center = new float[2];
        minScale = 0.2f;
        lastTouch = new float[]{0.0f, 0.0f};
        panning = false;
        restoreMode = false;
        matrixValues = new float[9];
        history = new ArrayList<>();
        restoreHistory = new ArrayList<>();
        historyIndex = 0;
        pendingSave = false;
        restoreIndex = 0;
        pivotX = 0.0f;
        pivotY = 0.0f;
        initialState = true;
    }

    /**
     * True until the first updateUndoState call, which then only disables redo and leaves undo as
     * it was.
     */
    public boolean initialState;

    /**
     * useRenderScript is unboxed, so it must not be null. With sourceBitmap left null, the blurred
     * layer is computed from the image.
     */
    public BlurMaskView(Context context, Bitmap bitmap, Boolean useRenderScript) {
        super(context);
        blurRadius = 70;
        strokeWidth = 30;
        mode = 1;
        this.useRenderScript = useRenderScript;

        this.transform = new Matrix();
        this.inverseTransform = new Matrix();

        setFocusable(true);
        setDrawingCacheEnabled(true);
        setFocusableInTouchMode(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Copies the input as mutable ARGB_8888, and its size and config drive every layer.
        // blurBitmap starts as the unblurred image until setBlurBitmap in initBitmaps replaces it.
        baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        blurBitmap=Bitmap.createBitmap(this.baseBitmap);
        sharpBitmap = Bitmap.createBitmap(baseBitmap);

        // transform is still identity here, so its inverse is identity too.
        transform.invert(inverseTransform);
        // initBitmaps must come after the bitmap setup above, because it reads baseBitmap and
        // sharpBitmap and blurs through setBlurBitmap.
        initStrokePaint();
        initBitmaps();
        undoClickListener = new UndoController(this);
        center[0] = (float) baseBitmap.getWidth() / 2.0f;
        center[1] = (float) baseBitmap.getHeight() / 2.0f;
    }

    /**
     * Takes a ready blurred image in sourceBitmap. useRenderScript is forced true so that
     * setBlurBitmap copies sourceBitmap instead of blurring.
     */
    public BlurMaskView(Context context, Bitmap bitmap, Bitmap sourceBitmap) {
        super(context);
        this.useRenderScript=true;
        this.sourceBitmap=sourceBitmap;
        blurRadius = 70;
        strokeWidth = 30;
        mode = 1;
        this.transform = new Matrix();
        this.inverseTransform = new Matrix();

        setFocusable(true);
        setDrawingCacheEnabled(true);
        setFocusableInTouchMode(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        blurBitmap=Bitmap.createBitmap(baseBitmap);
        sharpBitmap = Bitmap.createBitmap(baseBitmap);

        transform.invert(inverseTransform);
        initStrokePaint();
        initBitmaps();
        undoClickListener = new UndoController(this);
        center[0] = (float) baseBitmap.getWidth() / 2.0f;
        center[1] = (float) baseBitmap.getHeight() / 2.0f;
    }

    /**
     * Points workCanvas at the restore layer for the current mode and restarts both histories from
     * one base entry. With z false (a mode switch), the stacked result is baked in first. Mode 1
     * keeps blurBitmap only where strokeMask is opaque, into blurCache; other modes do the same
     * with sharpBitmap, into baseBitmap. This way strokes made in the old mode survive.
     */
    private void setBitmapForRestore(boolean z) {
        if (mode == 1) {
            workCanvas.setBitmap(maskLayer);
            if (!z) {
                Bitmap createBitmap = Bitmap.createBitmap(sharpBitmap.getWidth(), sharpBitmap.getHeight(), sharpBitmap.getConfig());
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                canvas.drawBitmap(blurBitmap, 0.0f, 0.0f, paint);
                // DST_IN scales the drawn image by strokeMask's alpha: a pixel with mask alpha 0
                // becomes transparent, and one with alpha 255 is kept unchanged.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(strokeMask, 0.0f, 0.0f, paint);
                blurCache = Bitmap.createBitmap(createBitmap);
            }
        } else {
            workCanvas.setBitmap(originalLayer);
            Bitmap createBitmap2= Bitmap.createBitmap(sharpBitmap.getWidth(), sharpBitmap.getHeight(), sharpBitmap.getConfig());
            Canvas canvas2 = new Canvas(createBitmap2);
            Paint paint2 = new Paint();
            canvas2.drawBitmap(sharpBitmap, 0.0f, 0.0f, paint2);
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas2.drawBitmap(strokeMask, 0.0f, 0.0f, paint2);
            baseBitmap = Bitmap.createBitmap(createBitmap2);
        }
        // Clearing before pushHistory leaves the list at index 0 with nothing earlier, so undo
        // starts disabled.
        restoreHistory.clear();
        history.clear();
        restoreIndex = 0;
        historyIndex = 0;
        pushHistory();
    }

    /**
     * Appends the whole image for the current mode to history and a blank full-size bitmap to
     * restoreHistory, so both lists grow by one entry together.
     */
    public final void pushHistory() {
        if (this.mode == 1) {
            this.history.add(this.blurBitmap);
        } else {
            this.history.add(this.sharpBitmap);
        }
        this.restoreHistory.add(Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig()));
    }

    /**
     * Enables redo when entries exist after index i, and undo when i > 0. For example, a list of 3
     * with i = 2 turns undo on and redo off, and an empty list disables both. The listener must be
     * a non-null UndoStateButtons, as it is cast.
     */
    public final void updateUndoState(int i, ArrayList arrayList) {
        if (this.initialState) {
            ((UndoStateButtons) this.undoStateListener).setRedoEnabled(false);
            this.initialState = false;
        } else if (arrayList.size() > 0) {
            if (i < arrayList.size() - 1) {
                ((UndoStateButtons) this.undoStateListener).setRedoEnabled(true);
            } else {
                ((UndoStateButtons) this.undoStateListener).setRedoEnabled(false);
            }
            if (i > 0) {
                ((UndoStateButtons) this.undoStateListener).setUndoEnabled(true);
            } else {
                ((UndoStateButtons) this.undoStateListener).setUndoEnabled(false);
            }
        } else {
            ((UndoStateButtons) this.undoStateListener).setUndoEnabled(false);
            ((UndoStateButtons) this.undoStateListener).setRedoEnabled(false);
        }
    }

    /**
     * Sets blurCache to blurBitmap limited by maskBitmap's alpha. maskBitmap is still null during
     * the first setBlurBitmap call from initBitmaps, so blurCache then starts as the full blurred
     * image.
     */
    public final void updateMaskedBlur() {
        Bitmap bitmapToUse;
        if (this.maskBitmap != null) {
            Bitmap result= Bitmap.createBitmap(this.blurBitmap.getWidth(), this.blurBitmap.getHeight(), this.blurBitmap.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            canvas.drawBitmap(this.blurBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, paint);
            bitmapToUse=result;
        } else {
            bitmapToUse = this.blurBitmap;
        }
        this.blurCache = Bitmap.createBitmap(bitmapToUse);
    }

    public final void onDraw(Canvas currentCanvas) {
        ArrayList list;
        currentCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Canvas workspace;
        Bitmap source;
        // The offscreen layer restarts each frame from the last committed image (blurCache in mode
        // 1, baseBitmap otherwise). The open path is therefore reapplied in full rather than
        // accumulating across frames.
        if (this.mode == 1) {
            this.blurCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.blurCanvas.setMatrix(null);
            workspace = this.blurCanvas;
            source = this.blurCache;
        } else {
            this.tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.tempCanvas.setMatrix(null);
            workspace = this.tempCanvas;
            source = this.baseBitmap;
        }
        workspace.drawBitmap(source, 0.0f, 0.0f, null);
        // Paints are rebuilt every frame, so changes from setStrokeWidth and setBlurRadius show on
        // the next draw.
        initStrokePaint();
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.BEVEL);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        // Edge softness rules: a blurRadius of 100 or more, or a width of 0 or less, gives a hard
        // edge. A blurRadius of 0 or less gives a filter radius of width × 0.9, for example 30 →
        // 27. Anything in between comes from AppHelpers.brushBlurRadius.
        if (this.blurRadius >= 100.0f || this.strokeWidth <= 0.0f) {
            this.strokePaint.setMaskFilter(null);
        } else if (this.blurRadius <= 0.0f) {
            this.strokePaint.setMaskFilter(new BlurMaskFilter(this.strokeWidth * 1.8f / 2.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.strokePaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.blurRadius, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
        }
        this.maskPaint = new Paint();
        // SRC_IN draws the image only where the layer already has alpha, so after restorePath is
        // stroked the image fills just the stroked area.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Only the view canvas uses transform. The offscreen canvases take a null matrix because
        // paths are kept in bitmap coordinates.
        currentCanvas.setMatrix(this.transform);
        // Refreshing the inverse here lets onTouchEvent map points with the matrix last drawn,
        // including one set through setCavasMatrix.
        this.transform.invert(this.inverseTransform);
        float f;
        float f2;
        if (this.mode == 1) {
            // The restore layer is rebuilt from restoreMask, its last committed state, and the
            // open restorePath is added on top.
            this.workCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.workCanvas.drawBitmap(this.restoreMask, 0.0f, 0.0f, null);
            if (this.restorePath != null) {
                this.workCanvas.setMatrix(null);
                this.workCanvas.drawPath(this.restorePath, this.strokePaint);
                this.workCanvas.drawBitmap(this.blurBitmap, 0.0f, 0.0f, this.maskPaint);
            }
            if (this.currentPath != null) {
                this.blurCanvas.setMatrix(null);
                this.blurCanvas.drawPath(this.currentPath, this.eraserPaint);
            }
            // Draw order: the sharp image first, then strokeMask, which maskCanvas refills as
            // maskLayer under the erased blur layer.
            currentCanvas.drawBitmap(this.sharpBitmap, 0.0f, 0.0f, null);
            this.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.maskLayer, 0.0f, 0.0f, null);
            this.maskCanvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
            currentCanvas.drawBitmap(this.strokeMask, 0.0f, 0.0f, null);
            // A lifted stroke is committed here: the layer is snapshotted, becomes the starting
            // image for later frames and is appended, and its path is cleared. When a list reaches
            // 15, index 1 is removed. For example, 14 entries plus one gives 15, which drops back
            // to 14 with the index at 13.
            if (this.pendingSave) {
                if (this.restoreMode) {
                    Bitmap a= Bitmap.createBitmap(this.maskLayer);
                    this.restoreMask =Bitmap.createBitmap(a);
                    this.restoreHistory.add(a);
                    this.restorePath = null;
                    if (this.restoreHistory.size() == 15) {
                        this.restoreHistory.remove(1);
                    }
                    this.restoreIndex = this.restoreHistory.size() - 1;
                } else {
                    Bitmap a = Bitmap.createBitmap(this.maskBitmap);
                    this.blurCache = Bitmap.createBitmap(a);
                    this.history.add(a);
                    this.currentPath = null;
                    if (this.history.size() == 15) {
                        this.history.remove(1);
                    }
                    this.historyIndex = this.history.size() - 1;
                }
                this.pendingSave = false;
            }
        } else {
            // Same steps with the roles swapped: restoreOverlay seeds the restore layer, the sharp
            // image is what gets painted back, and the erased layer is blurBuffer drawn over
            // blurBitmap.
            this.workCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.workCanvas.drawBitmap(this.restoreOverlay, 0.0f, 0.0f, null);
            if (this.restorePath != null) {
                this.workCanvas.setMatrix(null);
                this.workCanvas.drawPath(this.restorePath, this.strokePaint);
                this.workCanvas.drawBitmap(this.sharpBitmap, 0.0f, 0.0f, this.maskPaint);
            }
            if (this.currentPath != null) {
                this.tempCanvas.setMatrix(null);
                this.tempCanvas.drawPath(this.currentPath, this.eraserPaint);
            }
            currentCanvas.drawBitmap(this.blurBitmap, 0.0f, 0.0f, null);
            this.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.originalLayer, 0.0f, 0.0f, null);
            this.maskCanvas.drawBitmap(this.blurBuffer, 0.0f, 0.0f, null);
            currentCanvas.drawBitmap(this.strokeMask, 0.0f, 0.0f, null);
            // Both lists are capped as in mode 1, keeping entry 0.
            if (this.pendingSave) {
                if (this.restoreMode) {
                    Bitmap a = Bitmap.createBitmap(this.originalLayer);
                    this.restoreOverlay = Bitmap.createBitmap(a);
                    this.restoreHistory.add(a);
                    this.restorePath = null;
                    if (this.restoreHistory.size() == 15) {
                        this.restoreHistory.remove(1);
                    }
                    this.restoreIndex = this.restoreHistory.size() - 1;
                } else {
                    Bitmap a = Bitmap.createBitmap(this.blurBuffer);
                    this.baseBitmap = Bitmap.createBitmap(a);
                    this.history.add(a);
                    this.currentPath = null;
                    if (this.history.size() == 15) {
                        this.history.remove(1);
                    }
                    this.historyIndex = this.history.size() - 1;
                }
                this.pendingSave = false;
            }
        }
        // The brush circle is drawn only when both coordinates are non-zero, since lift resets
        // them to 0; a touch exactly on either axis also hides it. It is drawn under transform, so
        // its radius is half of strokeWidth in bitmap pixels.
        f = this.touchX;
        if (f != 0.0f) {
            f2 = this.touchY;
            if (f2 != 0.0f) {
                float strokeWidth = this.strokeWidth / 2.0f;
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(-65536);
                currentCanvas.drawCircle(f, f2, strokeWidth, paint);
            }
        }
        // The undo and redo buttons follow the list of whichever stroke type is active.
        int i2;
        if (this.restoreMode) {
            list = this.restoreHistory;
            i2 = this.restoreIndex;
        } else {
            list = this.history;
            i2 = this.historyIndex;
        }
        updateUndoState(i2, list);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The two-finger midpoint is kept for ScaleListener, which zooms about it.
        if (event.getPointerCount() == 2) {
            this.pivotX = (event.getX(0) + event.getX(1)) / 2.0f;
            this.pivotY = (event.getY(0) + event.getY(1)) / 2.0f;
        }
        // Pan and zoom mode: getAction values 0, 1 and 2 are down, up and move, and any other
        // action only reaches the scale detector. A move shifts transform by the finger delta
        // unless a pinch has set panning, which lift clears. For example, lastTouch (100,100)
        // moving to (110,95) posts (10,−5).
        if (!this.zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            int action = event.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action == 2 && !panning) {
                        transform.postTranslate(x - lastTouch[0], y - lastTouch[1]);
                        lastTouch[0] = x;
                        lastTouch[1] = y;
                    }
                } else {
                    panning = false;
                }
            } else {
                lastTouch[0] = x;
                lastTouch[1] = y;
            }
        } else {
            // Drawing mode: the point is mapped into bitmap coordinates so strokes stay under the
            // finger at any zoom or pan.
            float[] array = {x, y};
            this.inverseTransform.mapPoints(array);
            this.touchX = array[0];
            this.touchY = array[1];
            int action = event.getAction();
            Path path;
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        // Other actions are reported as unhandled and cause no redraw.
                        return false;
                    }
                    if (this.restoreMode) {
                        path = this.restorePath;
                        if (path != null) {
                            path.lineTo(this.touchX, this.touchY);
                        }
                    } else {
                        path = this.currentPath;
                        if (path != null) {
                            path.lineTo(this.touchX, this.touchY);
                        }
                    }
                } else {
                    // Lift hides the brush circle and marks the stroke for onDraw to commit.
                    this.touchX = 0.0f;
                    this.touchY = 0.0f;
                    this.pendingSave = true;
                }
            } else {
                // A touch-down after undo drops every entry past the current index before the new
                // stroke begins. For example, 5 entries at index 2 keep entries 0–2, so redo is
                // lost.
                int i2;
                int i3;
                if (this.restoreMode) {
                    i2 = this.restoreIndex;
                    if (i2 < this.restoreHistory.size() - 1) {
                        ArrayList arrayList = new ArrayList();
                        for (i3 = 0; i3 <= this.restoreIndex; i3++) {
                            arrayList.add(this.restoreHistory.get(i3));
                        }
                        this.restoreHistory.clear();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            this.restoreHistory.add((Bitmap) it.next());
                        }
                    }
                } else {
                    i2 = this.historyIndex;
                    if (i2 < this.history.size() - 1) {
                        ArrayList arrayList2 = new ArrayList();
                        for (i3 = 0; i3 <= this.historyIndex; i3++) {
                            arrayList2.add(this.history.get(i3));
                        }
                        this.history.clear();
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            this.history.add((Bitmap) it2.next());
                        }
                    }
                }
                // The path is created on first use and reused until onDraw commits it; moveTo
                // begins a new subpath at the touch point.
                if (this.restoreMode) {
                    if (this.restorePath == null) {
                        this.restorePath = new Path();
                    }
                    path = this.restorePath;
                } else {
                    if (this.currentPath == null) {
                        this.currentPath = new Path();
                    }
                    path = this.currentPath;
                }
                path.moveTo(this.touchX, this.touchY);
            }
        }
        invalidate();
        return true;
    }

    /**
     * Order matters here. setBlurBitmap(40) runs before maskBitmap exists, so blurCache becomes
     * the full blur. tempCanvas and blurCanvas then seed blurBuffer and maskBitmap with the two
     * starting images, and workCanvas gets its target from setBitmapForRestore. That call and the
     * pushHistory after it leave two entries in each list, with the index at 0.
     */
    public final void initBitmaps() {
        this.blurBuffer = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        setBlurBitmap(40);
        this.maskBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.strokeMask = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.maskLayer = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.originalLayer = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.restoreMask = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.restoreOverlay = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        this.tempCanvas = new Canvas(this.blurBuffer);
        this.tempCanvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
        this.blurCanvas = new Canvas(this.maskBitmap);
        this.blurCanvas.drawBitmap(this.blurCache, 0.0f, 0.0f, null);
        this.maskCanvas = new Canvas(this.strokeMask);
        this.workCanvas = new Canvas();
        setBitmapForRestore(true);
        pushHistory();
    }

    /**
     * Builds the erasing paint: DST_IN with alpha 0 clears the layer under the stroke and leaves
     * pixels outside it untouched. Its soft edge follows the same rules as strokePaint in onDraw.
     */
    public final void initStrokePaint() {
        this.eraserPaint = new Paint();
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        this.eraserPaint.setStrokeWidth(this.strokeWidth);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (this.blurRadius >= 100.0f || this.strokeWidth <= 0.0f) {
            this.eraserPaint.setMaskFilter(null);
        } else if (this.blurRadius <= 0.0f) {
            this.eraserPaint.setMaskFilter(new BlurMaskFilter(this.strokeWidth * 1.8f / 2.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.eraserPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.blurRadius, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Replaces blurBitmap with one of four results. It copies sourceBitmap when one was given.
     * Otherwise it runs a RenderScript blur of sharpBitmap with radius radise / 4 (40 gives 10),
     * or makes a plain copy when radise is below 1. Without RenderScript it uses a grayscale copy
     * instead. Every path except radise below 1 also refreshes blurCache.
     */
    public final void setBlurBitmap(int radise) {
        Bitmap finalBlurredBitmap;

        if (this.useRenderScript) {
            if (this.sourceBitmap == null) {
                if (radise < 1) {
                    this.blurBitmap = Bitmap.createBitmap(this.sharpBitmap);
                    invalidate();
                    return;
                }

                Bitmap source = sharpBitmap;

                // Stays the unblurred source if RenderScript fails
                Bitmap resultBitmap = source;

                RenderScript rs = null;
                try {
                    rs = RenderScript.create(getContext());
                    Allocation input = Allocation.createFromBitmap(rs, source,
                            Allocation.MipmapControl.MIPMAP_NONE,
                            Allocation.USAGE_SCRIPT);

                    ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    script.setRadius(radise / 4.0f);
                    script.setInput(input);

                    // Create output bitmap
                    finalBlurredBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Allocation output = Allocation.createFromBitmap(rs, finalBlurredBitmap);
                    script.forEach(output);
                    output.copyTo(finalBlurredBitmap);

                    resultBitmap = finalBlurredBitmap;
                } catch (Exception ignored) {
                } finally {
                    // The RenderScript context is destroyed whether or not the blur succeeded.
                    if (rs != null) rs.destroy();
                }

                blurBitmap = resultBitmap;


            } else {
                blurBitmap = Bitmap.createBitmap(sourceBitmap);
            }

            updateMaskedBlur();

        } else {
            // Fallback: grayscale without blur
            Bitmap grayBitmap = Bitmap.createBitmap(sharpBitmap.getWidth(), sharpBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(grayBitmap);
            Paint grayPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f); // grayscale
            grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(sharpBitmap, 0, 0, grayPaint);

            blurBitmap = grayBitmap;
            blurCache = Bitmap.createBitmap(blurBitmap);
        }

        invalidate();
    }


    /**
     * Returns the mode-1 erase result on a new bitmap: maskLayer with the erased blur layer over
     * it, without the sharp image underneath.
     */
    public final Bitmap getMaskBitmap() {
        Bitmap modifiedBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), this.maskBitmap.getConfig());
        Canvas canvas = new Canvas(modifiedBitmap);
        canvas.drawBitmap(this.maskLayer, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
        return modifiedBitmap;
    }

    public final int getMode() {

        return this.mode;
    }

    public final UndoClickListener getOnUndoClick() {

        return this.undoClickListener;
    }

    /**
     * Flattens the current display without zoom or pan: the lower image for the mode, then
     * strokeMask as last built by onDraw.
     */
    public final Bitmap getOriginalBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(this.mode == 1 ? this.sharpBitmap : this.blurBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.strokeMask, 0.0f, 0.0f, null);
        return createBitmap;
    }

    /**
     * Reads the x-axis scale as sqrt(v0² + v3²), which still holds under rotation. For example, a
     * plain 2× zoom gives sqrt(4 + 0) = 2.
     */
    public final float getScale() {
        this.transform.getValues(this.matrixValues);
        float[] fArr = this.matrixValues;
        return (float) Math.sqrt((double) ((fArr[3] * fArr[3]) + (fArr[0] * fArr[0])));
    }

    public final void setBlurRadius(float f) {
        this.blurRadius = f;
        invalidate();
    }

    /**
     * Replaces any zoom and pan with a pure vertical shift by f.
     */
    public final void setCavasMatrix(float f) {
        this.transform = null;
        this.transform = new Matrix();
        this.transform.postTranslate(0.0f, f);
        invalidate();
    }

    /**
     * Stores the given matrix object itself, so later pans and zooms here change the caller's
     * matrix.
     */
    public final void setCavasMatrix(Matrix matrix) {
        this.transform = matrix;
        invalidate();
    }

    /**
     * Switching mode bakes in the current result and restarts both histories through
     * setBitmapForRestore(false).
     */
    public final void setMode(int i) {
        this.mode = i;
        setBitmapForRestore(false);
        invalidate();
    }

    public final void setOnUndoStateListener(UndoStateListener undoStateListener) {
        this.undoStateListener = undoStateListener;
    }

    /**
     * z2 ends up equal to mode == 1 whatever z is. The stacked result in strokeMask becomes the
     * starting image for the active mode, and its restore layer is replaced by a blank one, so the
     * next frame shows the same result.
     */
    public final void setRestore(boolean z) {
        boolean z2 = true;
        this.restoreMode = z;
        if (z) {
            z2 = this.mode == 1;
        } else if (this.mode != 1) {
            z2 = false;
        }
        if (z2) {
            this.blurCache = Bitmap.createBitmap(this.strokeMask);
            this.restoreMask = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        } else {
            this.baseBitmap = Bitmap.createBitmap(this.strokeMask);
            this.restoreOverlay = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        }
        // The histories are reset to one base entry, so the first committed stroke can be undone.
        this.restoreHistory.clear();
        this.history.clear();
        this.historyIndex = 0;
        this.restoreIndex = 0;
        this.history.add(z2 ? this.blurCache : this.baseBitmap);
        this.restoreHistory.add(z2 ? this.restoreMask : this.restoreOverlay);
        invalidate();
    }

    /**
     * Scales about the origin rather than the pinch centre, and does not consult minScale.
     */
    public final void setScale(float f) {
        this.transform.postScale(f, f);
        invalidate();
    }

    /**
     * true makes touches draw; false returns them to pan and pinch-zoom.
     */
    public final void setStateZoom(boolean z) {
        this.zoomEnabled = z;
    }

    public final void setStrokeWidth(float f) {
        this.strokeWidth = f;
        invalidate();
    }

    /**
     * Shifts horizontally only.
     */
    public final void setTranslate(float f) {
        this.transform.postTranslate(f, 0.0f);
        invalidate();
    }

    /**
     * Marks panning so the pinch's move events do not also translate, refuses further shrinking
     * once the scale is below minScale, and zooms about the finger midpoint. The check comes
     * before the factor is applied, so the scale can dip just below the limit. For example, 0.21 ×
     * 0.9 = 0.189 is allowed, and then a factor of 0.9 at 0.189 is held at 1.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            BlurMaskView.this.panning = true;
            BlurMaskView.this.scaleFactor = scaleGestureDetector.getScaleFactor();
            BlurMaskView.this.scaleFactor = scaleGestureDetector.getScaleFactor();
            float scale = getScale();
            if (scale < minScale && BlurMaskView.this.scaleFactor < 1.0f) {
                BlurMaskView.this.scaleFactor = 1.0f;
            }
            Matrix matrix = transform;
            float f = BlurMaskView.this.scaleFactor;
            matrix.postScale(f, f, pivotX, pivotY);
            invalidate();
            return true;
        }

    }

}
