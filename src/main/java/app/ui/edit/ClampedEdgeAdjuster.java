/*
 * Moves two crop edges together while keeping the aspect ratio fixed. adjust computes the ratio
 * the rectangle would have if the dragged edges followed the touch point. It then moves one edge
 * from the touch and derives the other from targetRatio, and snaps the derived edge to imageRect,
 * recomputing the first, when it falls outside the margin.
 */
package app.ui.edit;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.ValuePair;

import app.edge.EdgeAdjuster;

import sweet.selfie.loader.ads.Edge;

public final class ClampedEdgeAdjuster extends EdgeAdjuster {
    @Override
    public final void adjust(float x, float y, float targetRatio, @NonNull Rect imageRect, float snapRadius) {
        float x2 = this.endEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float y2 = this.startEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float x3 = this.endEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        // Width 300 over height 100 gives 3 > 1.5, so endEdge follows the touch and startEdge is
        // derived. A zero height gives infinity (true) for a positive width and NaN (false) when
        // both are zero.
        if ((x3 - x2) / ((this.startEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate()) - y2) > targetRatio) {
            ValuePair pair = this.edgePair;
            pair.a = endEdge;
            pair.b = startEdge;
        } else {
            ValuePair pair = this.edgePair;
            pair.a = startEdge;
            pair.b = endEdge;
        }
        ValuePair pair = this.edgePair;
        Edge edgeToAdjust = (Edge) pair.a;
        Edge edgeToComplyWith = (Edge) pair.b;
        edgeToAdjust.adjustCoordinate(x, y, imageRect, snapRadius, targetRatio);
        edgeToComplyWith.adjustCoordinate(targetRatio);
        if (edgeToComplyWith.isOutsideMargin(imageRect, snapRadius)) {
            edgeToComplyWith.snapToRect(imageRect);
            edgeToAdjust.adjustCoordinate(targetRatio);
        }
    }

    public ClampedEdgeAdjuster(Edge edgeHorizontal, Edge edgeVertical) {
        super(edgeHorizontal, edgeVertical);
    }
}
