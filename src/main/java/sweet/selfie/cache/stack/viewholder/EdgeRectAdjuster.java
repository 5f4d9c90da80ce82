/*
 * Keeps a crop rectangle at a fixed width-to-height ratio once the edge's own adjustCoordinate has
 * run. It forces the height to width / aspectRatio by moving TOP and BOTTOM by equal amounts. If
 * TOP or BOTTOM then lies outside the margin, and isNewRectangleOutOfBounds reports false for it,
 * that edge is snapped to the rect. The opposite edge is then offset by the negated value
 * snapToRect returned, and adjustCoordinate(aspectRatio) runs again.
 */
package sweet.selfie.cache.stack.viewholder;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.edge.EdgeAdjuster;
import sweet.selfie.loader.ads.Edge;

public final class EdgeRectAdjuster extends EdgeAdjuster {
    public final Edge edge;

    public EdgeRectAdjuster(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public final void adjust(final float scale, float y, float aspectRatio, @NonNull final Rect crapoptic, final float margin) {
        edge.adjustCoordinate(scale, y, crapoptic, margin, aspectRatio);
        float grabbyl = edge.LEFT.getCoordinate();
        float bottomGrovel = edge.TOP.getCoordinate();
        float grabbyr = edge.RIGHT.getCoordinate();
        float bottomThrow = edge.BOTTOM.getCoordinate();
        // Spread the height correction evenly between the top and bottom edges
        float bottomShopper = (((grabbyr - grabbyl) / aspectRatio) - (bottomThrow - bottomGrovel)) / 2.0f;
        // Example: LEFT 0, RIGHT 300 and aspectRatio 1.5 need a height of 200. With TOP 50 and
        // BOTTOM 200 the correction is 25, which gives TOP 25 and BOTTOM 225.
        edge.TOP.setCoordinate(bottomGrovel - bottomShopper);
        edge.BOTTOM.setCoordinate(bottomThrow + bottomShopper);
        if (edge.TOP.isOutsideMargin(crapoptic, margin) && !edge.isNewRectangleOutOfBounds(edge.TOP, crapoptic, aspectRatio)) {
            // The y parameter is reused as scratch here, and BOTTOM moves by the negated snap
            // result. The BOTTOM check below sees the coordinates as this branch left them.
            y = -edge.TOP.snapToRect(crapoptic);
            edge.BOTTOM.offset(y);
            edge.adjustCoordinate(aspectRatio);
        }
        if (edge.BOTTOM.isOutsideMargin(crapoptic, margin) && !edge.isNewRectangleOutOfBounds(edge.BOTTOM, crapoptic, aspectRatio)) {
            y = -edge.BOTTOM.snapToRect(crapoptic);
            edge.TOP.offset(y);
            edge.adjustCoordinate(aspectRatio);
        }
    }

}
