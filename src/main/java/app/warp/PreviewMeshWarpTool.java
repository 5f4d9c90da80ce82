/*
 * Animates a horizontal, sine-shaped stretch of the image region covered by a container view,
 * following the same steps as MeshWarpTool. Seek start converts the container's translation and
 * size into bitmap pixels with the image matrix, clamps the region to the source, copies it and
 * builds a mesh of 10 columns with up to 30 rows along with per-vertex x speeds. Animation ticks
 * move the x coordinates by elapsed tick units and paint the warped copy back onto targetCanvas.
 * Setup runs only while running is false and sets it on success; the flag, views, source bitmap
 * and target canvas must be supplied by the caller.
 */
package app.warp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.touch.TouchListener;

import com.bramerel.editor.velnevia.ScaleImage;
import com.bramerel.editor.velnevia.StartPointSeekBar;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PreviewMeshWarpTool {
    public PreviewMeshListener callback;

    public Bitmap sourceBitmap, croppedBitmap;
    public Canvas targetCanvas;
    public int offsetX;
    public int offsetY;
    public int cellRows; public int cellCols; public int vertexCount;
    public float[] warpedVerts, originalVerts;
    public AtomicBoolean running;
    public long lastTime;
    /**
     * Filled from the image matrix: scale at indices 0 and 4, translation at 2 and 5.
     */
    public float[] matrixValues = new float[9];

    public ScaleImage imageView;
    public ConstraintLayout container;
    public TouchListener touchListener;


    public PreviewMeshWarpTool() {
        callback = new PreviewMeshListener();
    }

    class PreviewMeshListener implements StartPointSeekBar.OnSeekBarChangeListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onSeekStarted(StartPointSeekBar seekBar) {
            if (touchListener != null) {
                touchListener.onEditStarted();
            }

            if (!running.get()) {
                // A zero start time makes the first step span the whole first tick value.
                lastTime = 0;

                imageView.getImageMatrix().getValues(matrixValues);
                // Example: container translationX 300, matrix translation 100 and scale 2 put the
                // region's left edge at bitmap x 100.
                offsetX =
                    Math.round((container.getTranslationX() - matrixValues[2]) / matrixValues[0]);
                offsetY =
                    Math.round((container.getTranslationY() - matrixValues[5] - imageView.getPaddingTop()) / matrixValues[4]);

                // Container size in bitmap pixels; a 400-pixel-wide container at scale 2 covers
                // 200 bitmap pixels.
                int workCropWidth = Math.round((container.getWidth()) / matrixValues[0]);
                int workCropHeight = Math.round((container.getHeight()) / matrixValues[4]);

                float halfWidth = workCropWidth / 2f;
                float centerX = halfWidth;
                float centerY = workCropHeight / 2f;

                // A negative offset means part of the container lies left of the image; the lost
                // width is also taken from centerX so the warp stays centered on the container.
                if (offsetX < 0) {
                    workCropWidth += offsetX;
                    centerX += offsetX;
                    offsetX = 0;
                }

                float verticalStart = 0;
                // Rows above the image are cut off, and verticalStart adds them back to y in the
                // sine so its phase still starts at the container's top.
                if (offsetY < 0) {
                    workCropHeight += offsetY;
                    verticalStart = -offsetY;
                    offsetY = 0;
                }

                // Limits the region to what remains of the source from the offset onward.
                workCropWidth = Math.min(workCropWidth, sourceBitmap.getWidth() - offsetX);
                workCropHeight = Math.min(workCropHeight, sourceBitmap.getHeight() - offsetY);

                // Below 50 pixels in either direction no mesh is built and running stays false.
                if (workCropWidth < 50 || workCropHeight < 50) {
                    return;
                }

                croppedBitmap = Bitmap.createBitmap(sourceBitmap, offsetX, offsetY, workCropWidth, workCropHeight);
                int cellSize = 10;
                cellCols = cellSize;
                float cellWidth = workCropWidth / (float) cellCols;
                // With the height at least 50, rows fall between 5 and 30; 250 pixels give 25.
                cellRows = Math.min(workCropHeight / cellSize, 30);
                float cellHeight = workCropHeight / (float) cellRows;

                // 10 columns and 25 rows give 11 * 26 = 286 vertices stored as 572 floats.
                vertexCount = 2 * (cellCols + 1) * (cellRows + 1);
                warpedVerts = new float[vertexCount];
                originalVerts = new float[vertexCount];

                for (int i = 0; i < vertexCount; i += 2) {
                    int col = (i / 2) % (cellCols + 1);
                    int row = (i / 2) / (cellCols + 1);
                    float x = col * cellWidth;
                    float y = row * cellHeight;

                    warpedVerts[i] = x;
                    warpedVerts[i + 1] = y;

                    // Horizontal shift per step, following a sine over the full height
                    if (col != 0 && col != cellCols) {
                        // Speed is (x - centerX) / halfWidth times the sine times cellWidth; at
                        // mid-height, a vertex halfWidth to the right of center gets cellWidth and
                        // one to the left gets -cellWidth; border columns stay 0.
                        originalVerts[i] = (x - centerX) * ((float)
                            Math.sin(Math.PI * (y + verticalStart) / (centerY * 2)) * cellWidth) / halfWidth;
                    }
                }

                running.set(true);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onSeekStopped(StartPointSeekBar seekBar) {
            if (touchListener != null) {
                touchListener.onEditFinished();
            }

        }

        @Override
        public void onAnimationTick(long l) {
            if (running.get()) {
                // The step is current minus previous. For rising tick values it is positive,
                // moving vertices along originalVerts.
                long timeStep = l - lastTime;
                lastTime = l;
                for (int i = 0; i < vertexCount; i += 2) {
                    // Each tick adds step * speed / 50; speed 20 and a step of 25 move a vertex 10
                    // pixels.
                    warpedVerts[i] = warpedVerts[i] + timeStep * originalVerts[i] / 50f;
                }

                // A new ARGB bitmap per tick holds the warped mesh before it is drawn onto
                // targetCanvas at the region offset and recycled.
                Bitmap bitmap =
                    Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                canvas.drawBitmapMesh(croppedBitmap, cellCols, cellRows, warpedVerts, 0, null, 0, null);
                targetCanvas.drawBitmap(bitmap, offsetX, offsetY, null);
                bitmap.recycle();
            }
        }
    }
}
