/*
 * Runs an interactive warp tool on a photo: a drag pushes the bitmap-mesh vertices inside a
 * circular brush along the drag direction, and the mesh is redrawn onto a working copy.
 * onImageTouch works on the MeshDeformer's state and reaches back into this editor through its
 * host to hide or show the tools and to record each stroke. Each stroke is kept in history as
 * per-vertex offsets over a grid region, and historyIndex marks the last applied one, so undo
 * subtracts those offsets and redo adds them back. Done passes the working copy to the activity,
 * while cancel and close restore the activity's listeners and views.
 */
package app.velnevia.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.warp.MeshDeformer;

import com.bramerel.editor.velnevia.ScaleImage;
import com.bramerel.editor.velnevia.StartPointSeekBar;
import com.sweet.camera.selfie.R;

import java.lang.reflect.Array;
import java.util.ArrayList;

import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

public final class VelneViaEditor implements SlimBodyActivity.ActivityCallback, View.OnClickListener, ScaleImage.TouchInterface {
    public Bitmap sourceBitmap;
    public SlimBodyActivity activity;
    public ScaleImage imageView;
    public ConstraintLayout toolsLayout;
    public StartPointSeekBar seekBar;
    public FrameLayout cancelPanel;
    public FrameLayout donePanel;
    public Paint circlePaint;
    public Paint linePaint;
    public MeshDeformer warpEngine;
    public Bitmap workBitmap;
    /**
     * Index of the last applied stroke in history; -1 means none is applied. Entries after it can
     * be redone until the next stroke discards them.
     */
    public int historyIndex = -1;
    public ArrayList<MeshModifiedRegion> history = new ArrayList<>();


    /**
     * Records one stroke: the grid columns left to right and rows top to bottom it touched, and
     * the offset each vertex received, indexed by row minus top, then column minus left, then 0
     * for x and 1 for y. Vertices outside the brush keep zero offsets.
     */
    public final class MeshModifiedRegion {
        public float[][][] deltas;
        public int left;
        public int right;
        public int bottom;
        public int top;

        /**
         * Arguments come in left, top, right, bottom order, matching the column and row bounds the
         * touch handler passes.
         */
        public MeshModifiedRegion(int left, int top, int right, int bottom, float[][][] deltas) {
            this.deltas = deltas;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
        }
    }

    /** Host handed to the deformer so its callbacks can reach this editor. */
    final class WarpListener implements MeshDeformer.DeformerHost {
        final VelneViaEditor editor = VelneViaEditor.this;
    }

    /** Listener handed to the deformer; its seek-bar listener reaches this editor through it. */
    public final class EditorViewCallback implements MeshDeformer.DeformerListener {
        public final VelneViaEditor getEditor() {
            return VelneViaEditor.this;
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so construction must happen on
     * a thread that has one, and that handler is passed to the background thread started at the
     * end.
     */
    public VelneViaEditor(Bitmap bitmap, SlimBodyActivity velneViaActivity, ScaleImage slimImageView) {
        this.sourceBitmap = bitmap;
        this.activity = velneViaActivity;
        this.imageView = slimImageView;
        this.activity.progressView.show();
        final Handler handler = new Handler();
        this.workBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.warpEngine = new MeshDeformer(this.workBitmap, this.sourceBitmap);
        // Both callbacks must be set before any touch arrives, because the touch handler casts
        // host to WarpListener to reach this editor.
        warpEngine.listener = new EditorViewCallback();
        warpEngine.host = new WarpListener();

        new Thread(new androidx.core.content.res.UiRunnable(this, 23, handler)).start();
    }

    /**
     * Action 0 starts a gesture, 1 updates its preview and 2 applies it; ownsSource marks a
     * gesture as active between them.
     */
    @Override
    public final void onImageTouch(float x, float y, float scale, int action) {
        MeshDeformer meshDeformer = this.warpEngine;
        switch (action) {
            case 0:
                // Touch down: remember the start point and draw the brush circle
                meshDeformer.ownsSource = true;
                meshDeformer.scaleX = x;
                meshDeformer.scaleY = y;
                MeshDeformer meshDeformer2 = meshDeformer;
                // The snapshot is taken before the circle is drawn, so every later move and the
                // release can restore the picture without brush marks.
                meshDeformer2.scratchBitmap = meshDeformer.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                meshDeformer.workCanvas.drawCircle(x, y, meshDeformer.circleRadius, meshDeformer.brushPaint);
                if (meshDeformer.host != null) {
                    WarpListener downListener = (WarpListener) meshDeformer.host;
                    downListener.editor.imageView.invalidate();
                    downListener.editor.toolsLayout.setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                // Drag: show the start circle, the current circle and the line between them
                if (meshDeformer.ownsSource) {
                    // Restoring the snapshot first erases the circles and line left by the
                    // previous move.
                    meshDeformer.workCanvas.drawBitmap(meshDeformer.scratchBitmap, 0.0f, 0.0f, null);
                    meshDeformer.workCanvas.drawCircle(meshDeformer.scaleX, meshDeformer.scaleY, meshDeformer.circleRadius, meshDeformer.brushPaint);
                    meshDeformer.workCanvas.drawCircle(x, y, meshDeformer.circleRadius, meshDeformer.brushPaint);
                    meshDeformer.workCanvas.drawLine(meshDeformer.scaleX, meshDeformer.scaleY, x, y, meshDeformer.outlinePaint);
                    if (meshDeformer.host == null) {
                        return;
                    }
                    ((WarpListener) meshDeformer.host).editor.imageView.invalidate();
                    return;
                }
                return;
            case 2:
                // Touch up: push the mesh points inside the brush towards the drag direction
                if (!meshDeformer.scratchBitmap.isRecycled()) {
                    meshDeformer.workCanvas.drawBitmap(meshDeformer.scratchBitmap, 0.0f, 0.0f, null);
                    meshDeformer.scratchBitmap.recycle();
                }
                // An x of -1 ends the gesture without warping, but the tools are still shown again
                // and ownsSource is still cleared below.
                boolean moved = meshDeformer.ownsSource && x != -1.0f;
                if (moved) {
                    // The y difference is start minus current because screen y grows downward, and
                    // shiftY flips the sign back. Example: start (100,100) and release (100,130)
                    // give atan2(-30,0) = -90 degrees and sin -1, so shiftY comes out positive and
                    // the points move down.
                    float angle = (float) Math.toDegrees(Math.atan2((double) (meshDeformer.scaleY - y), (double) (x - meshDeformer.scaleX)));
                    // Drag length in units of gridSize: a 30-pixel drag with gridSize 10 gives 3.
                    float distance = ((float) Math.sqrt(Math.pow((double) (meshDeformer.scaleX - x), 2.0d) + Math.pow((double) (meshDeformer.scaleY - y), 2.0d))) / meshDeformer.gridSize;
                    float cellWidth = meshDeformer.brushRadius;
                    float cos = (float) Math.cos(Math.toRadians((double) angle));
                    float negativeDistance = -distance;
                    float cellHeight = meshDeformer.brushSpeed;
                    float sin = (float) Math.sin(Math.toRadians((double) angle));
                    // Grid columns and rows that the brush circle around the start point can
                    // reach, clamped to the grid. Example: scaleX 100, circleRadius 40 and
                    // brushRadius 20 give columns 3 to min(8, gridCols), and a negative left edge
                    // clamps to 0.
                    int firstCol = Math.max((int) ((meshDeformer.scaleX - meshDeformer.circleRadius) / meshDeformer.brushRadius), 0);
                    int lastCol = Math.min(((int) ((meshDeformer.scaleX + meshDeformer.circleRadius) / meshDeformer.brushRadius)) + 1, meshDeformer.gridCols);
                    int firstRow = Math.max((int) ((meshDeformer.scaleY - meshDeformer.circleRadius) / meshDeformer.brushSpeed), 0);
                    int lastRow = Math.min(((int) ((meshDeformer.scaleY + meshDeformer.circleRadius) / meshDeformer.brushSpeed)) + 1, meshDeformer.gridRows);
                    int colSpan = lastCol - firstCol;
                    int rowSpan = lastRow - firstRow;
                    // An empty range means the brush misses the grid, so the gesture ends with no
                    // history entry and the mesh left as it was.
                    if (colSpan <= 0 || rowSpan <= 0) {
                        meshDeformer.ownsSource = false;
                        if (meshDeformer.host != null) {
                            ((WarpListener) meshDeformer.host).editor.toolsLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // These are the offsets for a vertex at the brush centre; every vertex inside
                    // the circle gets them scaled by its falloff.
                    float shiftX = cellWidth * distance * cos;
                    float shiftY = negativeDistance * cellHeight * sin;
                    // Each dimension is one larger than its span because both loops run up to
                    // their last index inclusive.
                    float[][][] deltas = (float[][][]) Array.newInstance(Float.TYPE, new int[]{rowSpan + 1, colSpan + 1, 2});
                    for (int row = firstRow; row <= lastRow; row++) {
                        for (int col = firstCol; col <= lastCol; col++) {
                            // meshCoords holds gridCols + 1 vertices per row as x,y pairs, the
                            // layout drawBitmapMesh reads. Example: gridCols 10, row 2 and col 3
                            // give (2 * 11 + 3) * 2 = 50.
                            int index = ((row * (meshDeformer.gridCols + 1)) + col) * 2;
                            float pointX = meshDeformer.meshCoords[index];
                            float pointY = meshDeformer.meshCoords[index + 1];
                            // Distance is measured from the stroke's start point, not the release
                            // point, so the brush acts where the finger went down.
                            float pointDistance = (float) Math.sqrt((double) ((Math.abs(meshDeformer.scaleY - pointY) * Math.abs(meshDeformer.scaleY - pointY)) + (Math.abs(meshDeformer.scaleX - pointX) * Math.abs(meshDeformer.scaleX - pointX))));
                            float radius = meshDeformer.circleRadius;
                            if (pointDistance < radius) {
                                // Linear falloff: 1 at the start point and 0 at the rim. Example:
                                // radius 40 and distance 10 give 0.75.
                                float falloff = (radius - pointDistance) / radius;
                                // This test comes first, so the four corners count as left or
                                // right border points and move only vertically.
                                if (col == 0 || col == meshDeformer.gridCols) {
                                    // Left and right border points only move vertically
                                    float[] coords = meshDeformer.meshCoords;
                                    coords[index + 1] = coords[index + 1] + (falloff * shiftY);
                                    float[] delta = deltas[row - firstRow][col - firstCol];
                                    delta[1] = falloff * shiftY;
                                } else if (row == 0 || row == meshDeformer.gridRows) {
                                    // Top and bottom border points only move horizontally
                                    float[] coords = meshDeformer.meshCoords;
                                    coords[index] = coords[index] + (falloff * shiftX);
                                    deltas[row - firstRow][col - firstCol][0] = falloff * shiftX;
                                } else {
                                    float[] coords = meshDeformer.meshCoords;
                                    coords[index] = coords[index] + (shiftX * falloff);
                                    coords[index + 1] = coords[index + 1] + (falloff * shiftY);
                                    float[] delta = deltas[row - firstRow][col - firstCol];
                                    delta[0] = shiftX * falloff;
                                    delta[1] = falloff * shiftY;
                                }
                            }
                        }
                    }
                    if (meshDeformer.host != null) {
                        VelneViaEditor editor = ((WarpListener) meshDeformer.host).editor;
                        // Drops every entry after historyIndex, so a stroke made after an undo
                        // discards the strokes that could have been redone.
                        editor.history.subList(editor.historyIndex + 1, editor.history.size()).clear();
                        editor.history.add(new MeshModifiedRegion(firstCol, firstRow, lastCol, lastRow, deltas));
                    }
                    // Redraws the whole mesh from targetBitmap onto the working canvas, replacing
                    // the restored snapshot with the warped result.
                    meshDeformer.workCanvas.drawBitmapMesh(meshDeformer.targetBitmap, meshDeformer.gridCols, meshDeformer.gridRows, meshDeformer.meshCoords, 0, null, 0, null);
                }
                if (meshDeformer.host != null) {
                    WarpListener upListener = (WarpListener) meshDeformer.host;
                    upListener.editor.toolsLayout.setVisibility(View.VISIBLE);
                    if (moved) {
                        // The index advances only for a stroke that produced a history entry, so
                        // it keeps pointing at the entry just added.
                        upListener.editor.historyIndex++;
                        upListener.editor.imageView.invalidate();
                    }
                }
                meshDeformer.ownsSource = false;
                return;
            default:
                meshDeformer.getClass();
                return;
        }
    }

    // Save keeps the photo as last applied with Done.
    @Override
    public final void onSave() {
    }

    @Override
    public final void onClose(boolean z) {
        this.activity.getClass();
        resetEditor(z);
    }

    /**
     * Undoes the tool's setup: it recycles the working bitmap, empties history, removes this
     * editor's listeners and hands the save, back and preview listeners back to the activity. The
     * editor cannot be reused afterwards, since workBitmap is recycled.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void resetEditor(boolean z) {
        this.workBitmap.recycle();
        this.history.clear();
        if (z) {
            this.activity.getClass();
        } else {
            this.activity.getClass();
            this.activity.getClass();
        }
        this.imageView.setOnTouchInterface(null);
        this.seekBar.setOnSeekBarChangeListener(null);
        this.activity.saveButton.setOnClickListener(activity);
        this.activity.backButton.setOnClickListener(activity);
        this.cancelPanel.setOnClickListener(null);
        this.donePanel.setOnClickListener(null);
        this.activity.previewView.setOnTouchListener(activity);
        // Puts sourceBitmap back into the view in place of the working copy recycled above.
        this.imageView.setImageBitmap(this.sourceBitmap);
        this.activity.toolMenu.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.seekbarWithTwoIcon).setVisibility(View.GONE);
        StartPointSeekBar seekBar = this.seekBar;
        seekBar.minValue = -50.0d;
        seekBar.maxValue = 50.0d;
        this.seekBar.setProgress(0.0d);
        this.activity.findViewById(R.id.SWTI_1).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.SWTI_2).setVisibility(View.VISIBLE);
        this.activity.onToolClosed();
    }

    /**
     * Undo applies the current entry's offsets with factor -1 and then steps back, while redo
     * steps forward and then applies that entry with factor 1. Example: with three entries and
     * historyIndex 2, undo reverts entry 2 and leaves the index at 1, and redo reapplies entry 2
     * and returns the index to 2.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.mCancelButton) {
            if (id == R.id.mDoneButton) {
                this.activity.getClass();
                // Done hands over the working copy without calling resetEditor here.
                this.activity.applyResult(workBitmap);
            } else if (id != R.id.mRedoButton) {
                if (id != R.id.mUndoButton) {
                    return;
                }
                if (this.historyIndex > -1 && this.historyIndex < this.history.size()) {
                    this.activity.getClass();
                    this.activity.getClass();
                    MeshModifiedRegion record = this.history.get(this.historyIndex);
                    this.warpEngine.drawMeshRegion(record.left, record.top, record.right, record.bottom, record.deltas, -1);
                    this.imageView.invalidate();
                    this.historyIndex--;
                }
            } else if (this.historyIndex + 1 < this.history.size()) {
                this.historyIndex++;
                MeshModifiedRegion record = this.history.get(this.historyIndex);
                this.warpEngine.drawMeshRegion(record.left, record.top, record.right, record.bottom, record.deltas, 1);
                this.imageView.invalidate();
                this.activity.getClass();
                this.activity.getClass();
            }
        } else {
            this.activity.getClass();
            // Cancel discards all strokes by tearing the tool down without applying the working
            // copy.
            resetEditor(false);
        }
    }
}
