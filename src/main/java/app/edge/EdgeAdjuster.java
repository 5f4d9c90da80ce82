/*
 * Keeps a start and an end edge, also packed into one pair, and moves both by the same input;
 * subclasses define their own adjust step.
 */
package app.edge;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.ValuePair;

import sweet.selfie.loader.ads.Edge;

public abstract class EdgeAdjuster {
    public final Edge startEdge;
    public final Edge endEdge;
    @NonNull
    public final ValuePair edgePair;

    public EdgeAdjuster(Edge edge, Edge edge2) {
        this.startEdge = edge;
        this.endEdge = edge2;
        this.edgePair = new ValuePair(edge, edge2);
    }


    public abstract void adjust(float f, float f2, float f3, Rect rect, float f4);

    /**
     * Either edge may be null and is then skipped; each non-null edge gets the same arguments plus
     * a fixed 1.0f.
     */
    public void adjustEdges(float f, float f2, @NonNull Rect rect, float f3) {
        ValuePair edgePair = this.edgePair;
        Edge edge = (Edge) edgePair.a;
        Edge edge2 = (Edge) edgePair.b;
        if (edge != null) {
            edge.adjustCoordinate(f, f2, rect, f3, 1.0f);
        }
        if (edge2 != null) {
            edge2.adjustCoordinate(f, f2, rect, f3, 1.0f);
        }
    }
}
