/*
 * Holds the bitmaps, canvas, paints and mesh grid shared by the brush and mesh tools. The
 * constructor binds workCanvas to sourceBitmap, so every draw through workCanvas changes that
 * bitmap. drawMeshRegion shifts a rectangle of mesh vertices and redraws targetBitmap through the
 * whole mesh.
 */
package app.warp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class MeshDeformer {
    public Bitmap sourceBitmap;
    public Bitmap targetBitmap;
    public Bitmap scratchBitmap;
    public DeformerListener listener;

    public boolean ownsSource;

    public Canvas workCanvas;
    public float scaleX;
    public float scaleY;

    public float[] meshCoords;
    public Paint brushPaint;
    public Paint outlinePaint;

    public int gridSize, gridCols, gridRows;
    public int circleRadius;
    public float brushRadius, brushSpeed;
    public DeformerHost host;

    public interface DeformerHost {}

    public interface DeformerListener {}

    public MeshDeformer(Bitmap sourceBitmap, Bitmap targetBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.targetBitmap = targetBitmap;
        this.workCanvas = new Canvas(sourceBitmap);
    }

    /**
     * meshCoords must already hold (gridCols + 1) * (gridRows + 1) x,y pairs; offsets is indexed
     * from the region corner and needs (yMax - yMin + 1) rows of (xMax - xMin + 1) pairs, since
     * both bounds are inclusive.
     */
    public void drawMeshRegion(int xMin, int yMin, int xMax, int yMax, float[][][] offsets,
                               int level) {
        for (int row = yMin; row <= yMax; row++) {
            for (int col = xMin; col <= xMax; col++) {

                // Vertices are row-major with gridCols + 1 per row and two floats each; with
                // gridCols 10, vertex row 2, col 3 starts at 2 * 11 * 2 + 6 = 50.
                int index = 2 * (gridCols + 1) * row + 2 * col;
                // Shifts add to earlier ones and are scaled by level, so level 0 changes nothing
                // and a negative level pushes the other way.
                meshCoords[index] += offsets[row - yMin][col - xMin][0] * level;
                meshCoords[index + 1] += offsets[row - yMin][col - xMin][1] * level;
            }
        }

        // The full mesh is redrawn over the canvas, not only the changed region.
        workCanvas.drawBitmapMesh(this.targetBitmap, this.gridCols, this.gridRows, this.meshCoords, 0,
            null, 0, null);

    }
}
