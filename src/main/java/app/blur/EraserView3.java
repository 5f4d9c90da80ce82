/*
 * Lets the user erase parts of a sticker bitmap with a soft round brush, or bring erased pixels
 * back from a saved copy of the sticker. Touch events build a Path in view coordinates. When the
 * finger lifts, the path and its paint are pushed onto the erase or restore stacks, which are
 * capped at historyMax; older strokes overflow into the base stacks. Each onDraw rebuilds both
 * layers from sourceBitmap and every stored stroke, stacks them into resultBitmap, and draws that
 * at the sticker position through the sticker's canvas matrix. setIsRestore folds the current
 * pixels into sourceBitmap and clears the stroke stacks of the other mode.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.crop2.ImageEditor;

import com.bramerel.editor.sticker.StickerData;
import com.sweet.camera.selfie.R;

import java.util.Iterator;
import java.util.Stack;

import kotlin.reflect.AppHelpers;

public class EraserView3 extends View {
    public ImageEditor editor;
    /**
     * Composition of the erase layer with the restore layer on top. It is rebuilt on every onDraw
     * and returned by getSourceBitmap.
     */
    public Bitmap resultBitmap;
    public Canvas eraseCanvas = new Canvas();
    /**
     * Draws onto restoreBitmap. Its matrix switches between inverseMatrix for paths and identity
     * for bitmap copies.
     */
    public Canvas restoreCanvas;
    public Bitmap sourceBitmap;
    public Bitmap eraseBitmap;
    public Bitmap restoreBitmap;
    public Canvas resultCanvas;
    /**
     * Restore strokes pull pixels from this bitmap, taken from the sticker at construction, so
     * erased areas can return even after sourceBitmap is replaced.
     */
    public Bitmap originalBitmap;
    public Paint alphaPaint = new Paint();
    public Path tempPath = new Path();
    // Erase strokes that fell out of the undo history
    public Stack<Path> eraseBasePaths = new Stack<>();
    /**
     * Paired with eraseBasePaths by index: the paint at index i belongs to the path at index i.
     * The same pairing holds for every path/paint stack pair below.
     */
    public Stack<Paint> eraseBasePaints = new Stack<>();
    public Stack<Path> erasePaths = new Stack<>();
    public Stack<Paint> erasePaints = new Stack<>();
    /**
     * Emptied whenever a new erase stroke is committed.
     */
    public Stack<Path> eraseRedoPaths = new Stack<>();
    public Stack<Paint> eraseRedoPaints = new Stack<>();
    // Restore strokes that fell out of the undo history
    public Stack<Path> restoreBasePaths = new Stack<>();
    public Stack<Paint> restoreBasePaints = new Stack<>();
    public Stack<Path> restorePaths = new Stack<>();
    public Stack<Paint> restorePaints = new Stack<>();
    public Stack<Path> restoreRedoPaths = new Stack<>();
    public Stack<Paint> restoreRedoPaints = new Stack<>();
    public Paint erasePaint = new Paint();
    public float blurRadius = 50.0f;
    public Path currentPath;
    /**
     * Largest number of strokes kept in erasePaths or restorePaths before the oldest moves to a
     * base stack.
     */
    public final int historyMax;
    public boolean isRestore = false;
    /**
     * Recomputed at the start of every onDraw, so changes to the sticker's canvas matrix after
     * construction are picked up.
     */
    public Matrix inverseMatrix = new Matrix();
    // Maps touch coordinates onto the sticker bitmap
    public Matrix offsetMatrix = new Matrix();
    /**
     * Last touch position in view coordinates, also used to place the brush outline.
     */
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    /**
     * Starts from the "size" preference, default 50, and is the diameter of both brushes.
     */
    public float strokeWidth;
    public Paint maskPaint;
    public Paint restorePaint;

    public interface StageChangeListener {
        void onRedoStageChanged();

        void onUndoStageChanged();
    }

    public EraserView3(FragmentActivity activity, ImageEditor imageEditor) {
        super(activity);
        this.sourceBitmap = imageEditor.getSavedStickerBitmap();
        this.editor = imageEditor;
        imageEditor.stickerData.canvasMatrix.invert(this.inverseMatrix);
        float[] matrixValues = new float[9];
        this.editor.stickerData.canvasMatrix.getValues(matrixValues);
        float[] position = new float[2];
        StickerData stickerData = this.editor.stickerData;
        position[0] = stickerData.xPos;
        position[1] = stickerData.yPos;
        stickerData.canvasMatrix.mapPoints(position);
        // matrixValues[2] and [5] are the matrix translation, so the shift is that translation
        // minus the mapped sticker origin. With scale 2, translation 10 and xPos 30, the origin
        // maps to 70 and the shift is -60. A touch at x 130 becomes 70, and inverseMatrix turns
        // that into 30, which is pixel 30 of a bitmap drawn at canvas x 30.
        this.offsetMatrix.postTranslate(matrixValues[2] - position[0], matrixValues[5] - position[1]);
        this.alphaPaint.setAlpha(this.editor.getBitmapAlpha());
        this.strokeWidth = (float) activity.getSharedPreferences("setting", 0).getInt("size", 50);
        this.historyMax = activity.getResources().getInteger(R.integer.eraser_sticker_history_max);
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            this.eraseBitmap = Bitmap.createBitmap(bitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        this.eraseCanvas.setBitmap(this.eraseBitmap);
        this.eraseCanvas.setMatrix(null);
        // Seeds the erase layer with the unedited sticker. onDraw repeats this before replaying
        // the strokes.
        this.eraseCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
        resetPaint();
        this.restoreBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.originalBitmap = Bitmap.createBitmap(this.sourceBitmap);
        this.resultBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.resultCanvas = new Canvas(this.resultBitmap);
        this.restoreCanvas = new Canvas(this.restoreBitmap);
        this.restoreCanvas.setMatrix(null);
    }

    /**
     * Builds a fresh Paint instead of changing the old one, because each committed stroke keeps a
     * reference to the paint it was drawn with. Called on every touch down, so new width or blur
     * settings reach erase strokes from the next stroke on.
     */
    public final void resetPaint() {
        this.erasePaint = new Paint();
        this.erasePaint.setAlpha(0);
        this.erasePaint.setAntiAlias(true);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeWidth(this.strokeWidth);
        // SRC_OUT with a source alpha of 0 leaves transparent pixels wherever the stroke covers,
        // so the stroke cuts holes in the layer.
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // BlurMaskFilter needs a positive radius, so a zero or negative width gets no blur at all.
        // A blurRadius of 100 or more also gives a hard edge.
        if (this.blurRadius >= 100.0f || this.strokeWidth <= 0.0f) {
            this.erasePaint.setMaskFilter(null);
        } else if (this.blurRadius <= 0.0f) {
            // A blurRadius of 0 or below gives a radius of 0.9 times the width. For a width of 50
            // that is 45, a very soft edge.
            this.erasePaint.setMaskFilter(new BlurMaskFilter((this.strokeWidth * 1.8f) / 2.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.erasePaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.blurRadius, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
        }
    }

    public int getBitmapAlpha() {
        return this.alphaPaint.getAlpha();
    }

    public float getBlurRadius() {
        return this.blurRadius;
    }

    /**
     * Returns the composed result, not sourceBitmap. Its contents change on each redraw.
     */
    public Bitmap getSourceBitmap() {
        return this.resultBitmap;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both layers are rebuilt from scratch on every frame. The erase layer restarts from
        // sourceBitmap and the restore layer from empty.
        this.eraseCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.eraseCanvas.setMatrix(null);
        this.eraseCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
        this.restoreCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Rebuilt on every frame, so width and blur changes apply at once to restore strokes,
        // including one in progress. The instance alive at touch up is the one pushed with the
        // stroke.
        this.restorePaint = new Paint();
        this.restorePaint.setAntiAlias(true);
        // Opaque black. Only the alpha matters here, because it becomes the mask for the SRC_IN
        // copy.
        this.restorePaint.setColor(-16777216);
        this.restorePaint.setStyle(Paint.Style.STROKE);
        this.restorePaint.setStrokeJoin(Paint.Join.BEVEL);
        this.restorePaint.setStrokeCap(Paint.Cap.ROUND);
        this.restorePaint.setStrokeWidth(this.strokeWidth);
        if (this.blurRadius >= 100.0f || this.strokeWidth <= 0.0f) {
            this.restorePaint.setMaskFilter(null);
        } else if (this.blurRadius <= 0.0f) {
            this.restorePaint.setMaskFilter(new BlurMaskFilter((this.strokeWidth * 1.8f) / 2.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.restorePaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.blurRadius, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
        }
        // SRC_IN keeps the incoming pixels only where the restore layer already has alpha, so
        // originalBitmap shows through the stroke shapes alone.
        this.maskPaint = new Paint();
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.editor.stickerData.canvasMatrix.invert(this.inverseMatrix);
        canvas.setMatrix(this.editor.stickerData.canvasMatrix);
        this.eraseCanvas.setMatrix(this.inverseMatrix);
        this.restoreCanvas.setMatrix(this.inverseMatrix);
        // Base strokes are replayed before the undoable ones so that drawing order matches stroke
        // order.
        Iterator<Path> it = this.restoreBasePaths.iterator();
        while (it.hasNext()) {
            Path next = it.next();
            this.tempPath.reset();
            this.tempPath.addPath(next, this.offsetMatrix);
            // indexOf finds the path's position, and the paint at the same index in the paired
            // stack is used.
            this.restoreCanvas.drawPath(this.tempPath, this.restoreBasePaints.elementAt(this.restoreBasePaths.indexOf(next)));
            // The copy of originalBitmap is pixel-aligned at identity. The inverse matrix is set
            // again for the next path.
            this.restoreCanvas.setMatrix(null);
            this.restoreCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, this.maskPaint);
            this.restoreCanvas.setMatrix(this.inverseMatrix);
        }
        Iterator<Path> it2 = this.restorePaths.iterator();
        while (it2.hasNext()) {
            Path next2 = it2.next();
            this.tempPath.reset();
            this.tempPath.addPath(next2, this.offsetMatrix);
            this.restoreCanvas.drawPath(this.tempPath, this.restorePaints.elementAt(this.restorePaths.indexOf(next2)));
            this.restoreCanvas.setMatrix(null);
            this.restoreCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, this.maskPaint);
            this.restoreCanvas.setMatrix(this.inverseMatrix);
        }
        // Erase strokes draw cumulatively onto the same layer, so later holes add to earlier ones.
        Iterator<Path> it3 = this.eraseBasePaths.iterator();
        while (it3.hasNext()) {
            Path next3 = it3.next();
            this.tempPath.reset();
            this.tempPath.addPath(next3, this.offsetMatrix);
            this.eraseCanvas.drawPath(this.tempPath, this.eraseBasePaints.elementAt(this.eraseBasePaths.indexOf(next3)));
        }
        Iterator<Path> it4 = this.erasePaths.iterator();
        while (it4.hasNext()) {
            Path next4 = it4.next();
            this.tempPath.reset();
            this.tempPath.addPath(next4, this.offsetMatrix);
            this.eraseCanvas.drawPath(this.tempPath, this.erasePaints.elementAt(this.erasePaths.indexOf(next4)));
        }
        // The stroke in progress is drawn with the live paint for the current mode, so the user
        // sees it before it is committed.
        if (this.currentPath != null) {
            if (this.isRestore) {
                this.tempPath.reset();
                this.tempPath.addPath(this.currentPath, this.offsetMatrix);
                this.restoreCanvas.drawPath(this.tempPath, this.restorePaint);
                this.restoreCanvas.setMatrix(null);
                this.restoreCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, this.maskPaint);
                this.restoreCanvas.setMatrix(this.inverseMatrix);
            } else {
                this.tempPath.reset();
                this.tempPath.addPath(this.currentPath, this.offsetMatrix);
                this.eraseCanvas.drawPath(this.tempPath, this.erasePaint);
            }
            // Brush outline at the touch point
            float[] point = {this.touchX, this.touchY};
            // Red, 5 pixels wide, with a radius of half the stroke width. It is drawn into the
            // erase layer, which is cleared next frame, so it never stays in the pixels.
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(-65536);
            paint.setStrokeWidth(5.0f);
            this.offsetMatrix.mapPoints(point);
            this.eraseCanvas.drawCircle(point[0], point[1], this.strokeWidth / 2.0f, paint);
        }
        // The restore layer goes on top, so restored pixels cover holes in the erase layer.
        this.resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.resultCanvas.drawBitmap(this.eraseBitmap, 0.0f, 0.0f, null);
        this.resultCanvas.drawBitmap(this.restoreBitmap, 0.0f, 0.0f, null);
        Bitmap bitmap = this.resultBitmap;
        StickerData stickerData = this.editor.stickerData;
        // Drawn at the sticker position under the canvas matrix set above, with the editor's
        // alpha.
        canvas.drawBitmap(bitmap, stickerData.xPos, stickerData.yPos, this.alphaPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.touchX = motionEvent.getX();
        this.touchY = motionEvent.getY();
        int action = motionEvent.getAction();
        // 0, 1, 2 and 3 are ACTION_DOWN, UP, MOVE and CANCEL. Other actions are not consumed.
        if (action == 0) {
            // Picks up the current width and blur for the erase paint of this stroke.
            resetPaint();
            // A down at x exactly 0 starts no path here. The move or up handler creates one instead.
            if (this.touchX != 0.0f && this.currentPath == null) {
                this.currentPath = new Path();
                this.currentPath.moveTo(this.touchX, this.touchY);
            }
        } else if (action == 1) {
            if (this.currentPath == null) {
                this.currentPath = new Path();
                this.currentPath.moveTo(this.touchX, this.touchY);
            }
            // The final point is added even when it equals the last one, so a tap with no move
            // still gives a segment.
            this.currentPath.lineTo(this.touchX, this.touchY);
            if (this.isRestore) {
                // A new stroke drops the redo history of its mode.
                this.restoreRedoPaths.clear();
                this.restorePaths.push(this.currentPath);
                this.restorePaints.push(this.restorePaint);
                // For example, with historyMax 20, the 21st push moves the oldest stroke to the
                // base stacks, leaving 20. Base strokes are still drawn but are outside the undo
                // range.
                if (this.restorePaths.size() > this.historyMax) {
                    this.restoreBasePaths.push(this.restorePaths.firstElement());
                    this.restoreBasePaints.push(this.restorePaints.firstElement());
                    this.restorePaths.remove(0);
                    this.restorePaints.remove(0);
                }
            } else {
                this.eraseRedoPaths.clear();
                this.erasePaths.push(this.currentPath);
                this.erasePaints.push(this.erasePaint);
                if (this.erasePaths.size() > this.historyMax) {
                    this.eraseBasePaths.push(this.erasePaths.firstElement());
                    this.eraseBasePaints.push(this.erasePaints.firstElement());
                    this.erasePaths.remove(0);
                    this.erasePaints.remove(0);
                }
            }
            // Clearing the path hides the brush outline until the next touch.
            this.currentPath = null;
        } else if (action == 2) {
            if (this.currentPath == null) {
                this.currentPath = new Path();
                this.currentPath.moveTo(this.touchX, this.touchY);
            }
            this.currentPath.lineTo(this.touchX, this.touchY);
        } else if (action == 3) {
            // A cancelled stroke is dropped and not pushed to any stack.
            this.currentPath = null;
        } else {
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * Read by resetPaint on the next touch down and by onDraw for the restore paint.
     */
    public void setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
    }

    /**
     * Called to switch modes. sourceBitmap takes on the current pixels so that edits already made
     * stay in place once their stacks are cleared.
     */
    public void setIsRestore(boolean restore) {
        this.isRestore = restore;
        if (restore) {
            Bitmap bitmap = this.eraseBitmap;
            // Entering restore mode bakes in the erase layer and clears all erase stacks, so those
            // strokes can no longer be undone.
            this.sourceBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), this.eraseBitmap.getHeight(), false);
            this.eraseBasePaths.clear();
            this.eraseBasePaints.clear();
            this.erasePaths.clear();
            this.erasePaints.clear();
            this.eraseRedoPaths.clear();
            this.eraseRedoPaints.clear();
        } else {
            // Leaving restore mode bakes in the full result, so restored pixels become part of the
            // erase base.
            Bitmap bitmap2 = this.resultBitmap;
            this.sourceBitmap = Bitmap.createScaledBitmap(bitmap2, bitmap2.getWidth(), this.resultBitmap.getHeight(), false);
            this.restoreBasePaths.clear();
            this.restorePaints.clear();
            this.restoreRedoPaths.clear();
            this.restoreBasePaints.clear();
            this.restorePaths.clear();
            this.restoreRedoPaints.clear();
        }
        invalidate();
    }

    /**
     * The restore paint follows on the next frame. The erase paint follows on the next touch down.
     */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    public void setUndoRedoStageChangeListener(StageChangeListener stageChangeListener) {
    }
}
