/*
 * A CardView subclass that declares the RevealWidget contract for circular reveal: cache building,
 * overlay drawable, scrim color and reveal state. Its draw and isOpaque methods simply defer to
 * CardView.
 */
package app.widget.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import reveal.RevealWidget;

public class RevealCardView extends CardView implements RevealWidget {

    @Override
    public final void buildRevealCache() {
        throw null;
    }

    @Override
    public final void destroyRevealCache() {
        throw null;
    }

    /**
     * This override only makes draw final; the drawing itself is CardView's.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Nullable
    @Override
    public RevealWidget.RevealState getRevealInfo() {
        throw null;
    }

    /**
     * This override only makes isOpaque final and returns CardView's answer.
     */
    @Override
    public final boolean isOpaque() {
        return super.isOpaque();
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int i) {
        throw null;
    }

    @Override
    public void setRevealInfo(@Nullable RevealWidget.RevealState revealState) {
        throw null;
    }

    /**
     * The constructor is protected, so instances can come only from subclasses or from this
     * package.
     */
    protected RevealCardView() {
        super(null, null);
    }
}
