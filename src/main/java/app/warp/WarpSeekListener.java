/*
 * Animates a radial bulge over a region of the image chosen by a container view. onSeekStarted
 * maps the container's translation, and that translation plus margin, into bitmap pixels, copies
 * the region from sourceBitmap into workBitmap and stores an outward offset for every vertex of a
 * square grid of at most 10 divisions. onAnimationTick rebuilds every vertex from its rest
 * position plus offset times tick / 75, draws the warped copy onto targetCanvas at the region
 * offset and invalidates the view. All state lives in WarpState, and its running flag gates both
 * setup and ticks.
 */
package app.warp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bramerel.editor.velnevia.StartPointSeekBar;

public final class WarpSeekListener implements StartPointSeekBar.OnSeekBarChangeListener {
    public final WarpState state;

    public WarpSeekListener(WarpState state) {
        this.state = state;
    }

    @Override
    public void onAnimationTick(long l) {
        if (state.running.get()) {
            for(int i = 0; i < state.vertexCount; i += 2) {
                int xDivision = (i / 2) % (state.divisions + 1);
                float xStart = (xDivision) * state.cellSize;
                int yDivision = (i / 2) / (state.divisions + 1);
                float yStart = (yDivision) * state.cellSize;
                // Positions come straight from the tick value rather than accumulating: at tick 75
                // each vertex sits its full offset away from rest, at 150 twice that.
                state.warpedVerts[i] = xStart + state.offsets[i] * (l / 75f);
                state.warpedVerts[i + 1] = yStart + state.offsets[i + 1] * (l / 75f);
            }

            // A fresh transparent bitmap holds the warped grid so it can be drawn over
            // targetCanvas at the region offset, then released.
            Bitmap bitmap = Bitmap.createBitmap(state.workBitmap.getWidth(),
                state.workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmapMesh(state.workBitmap, state.divisions, state.divisions,
                state.warpedVerts, 0, null, 0, null);

            state.targetCanvas.drawBitmap(bitmap, state.offsetX, state.offsetY, null);
            bitmap.recycle();
            state.imageView.invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSeekStarted(StartPointSeekBar seekBar) {
        if (state.touchListener != null) {
            state.touchListener.onEditStarted();
        }

        if (!state.running.get()) {
            state.imageView.getImageMatrix().getValues(state.matrixValues);
            // Like the padding-adjusted y below, the casts truncate toward zero when converting
            // view position to bitmap pixels.
            state.offsetX =
                (int) ((state.container.getTranslationX() - state.matrixValues[2] -
                    state.imageView.getPaddingLeft()) / state.matrixValues[0]);
            state.offsetY =
                (int) ((state.container.getTranslationY() - state.matrixValues[5] -
                    state.imageView.getPaddingTop()) / state.matrixValues[4]);

            // The far corner is the translation plus margin converted the same way, so translation
            // 300, margin 200, matrix translation 100, no padding and scale 2 give offsetX 100,
            // corner 200 and a 100-pixel-wide region.
            int workCropWidth =
                (int) ((state.container.getTranslationX() + state.margin - state.matrixValues[2] -
                    state.imageView.getPaddingLeft()) /
                    state.matrixValues[0]);
            int workCropHeight =
                (int) ((state.container.getTranslationY() + state.margin - state.matrixValues[5] -
                    state.imageView.getPaddingTop()) /
                    state.matrixValues[4]);

            // Regions with no positive corner or starting past the allowed maximum offsets leave
            // running false, so ticks stay idle.
            if (workCropWidth < 1 ||
                workCropHeight < 1 ||
                state.offsetX >= state.maxOffsetX ||
                state.offsetY >= state.maxOffsetY) {
                return;
            }

            state.running.set(true);
            state.workBitmap =
                Bitmap.createBitmap(workCropWidth - state.offsetX, workCropHeight - state.offsetY,
                    Bitmap.Config.ARGB_8888);

            Canvas workCanvas = new Canvas(state.workBitmap);
            // Drawing the source at the negative offset copies the region into workBitmap's
            // origin.
            workCanvas.drawBitmap(state.sourceBitmap, -state.offsetX, -state.offsetY, null);

            // One division per 5 pixels of width, capped at 10: a 30-pixel width gives 6, 100
            // gives 10.
            state.divisions = Math.min((int) ((workCropWidth - state.offsetX) / 5f), 10);
            state.vertexCount = 2 * (state.divisions + 1) * (state.divisions + 1);

            state.offsets = new float[state.vertexCount];
            state.warpedVerts = new float[state.vertexCount];

            float centerX = state.workBitmap.getWidth() / 2f;
            float maxRadiusFloat = state.workBitmap.getWidth() / 2f;
            // The same spacing, width / divisions, is used for rows and columns.
            state.cellSize = state.workBitmap.getWidth() / (float) state.divisions;

            // Push vertices inside the circle outwards, stronger towards the center
            for(int i = 0; i < state.vertexCount; i += 2) {
                int xDivision = (i / 2) % (state.divisions + 1);
                float xStart = (xDivision) * state.cellSize;
                xStart -= centerX;
                int yDivision = (i / 2) / (state.divisions + 1);
                float yStart = (yDivision) * state.cellSize;
                // Both coordinates are measured from centerX, so the circle is centered at (width
                // / 2, width / 2) of the work bitmap with radius width / 2.
                yStart -= centerX;
                double distanceThing = Math.pow(xStart, 2) + Math.pow(yStart, 2);
                float distance = (float) Math.sqrt(distanceThing);
                if (distance < maxRadiusFloat) {
                    // pushScale is 1 at the center and 0 at the radius; radius 50 and a vertex 30
                    // pixels right of center give 0.4, an x offset of 12 and y offset 0.
                    float pushScale = (maxRadiusFloat - distance) / maxRadiusFloat;
                    state.offsets[i] = xStart * pushScale;
                    //noinspection SuspiciousNameCombination
                    state.offsets[i + 1] =
                        yStart * pushScale;
                } else {
                    // Vertices on or outside the circle keep offset 0 and stay at rest.
                    state.offsets[i] = 0.0f;
                    state.offsets[i + 1] = 0.0f;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSeekStopped(StartPointSeekBar seekBar) {
        if (state.touchListener != null) {
            state.touchListener.onEditFinished();
        }
    }
}
