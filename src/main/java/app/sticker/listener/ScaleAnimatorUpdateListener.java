/*
 * Drives the fragment's shared matrix from a float ValueAnimator, one frame at a time. Action 1
 * writes the animated value as the absolute X translation and action 2 as the absolute Y
 * translation. Action 0 and any other code turn it into a relative scale about the view's pivot.
 * After each change the view recomputes its bounds and redraws, so the matrix is the state every
 * frame both reads and writes.
 */
package app.sticker.listener;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;

public final class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final StickerFragment.ImageEditView matrixHolder;

    public ScaleAnimatorUpdateListener(StickerFragment.ImageEditView matrixHolder, int action) {
        this.action = action;
        this.matrixHolder = matrixHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Animated values are unboxed from Float, so the animator must be built with float values;
        // an int animator would throw ClassCastException here.
        switch (this.action) {
            case 0:
                StickerFragment.ImageEditView view1 = this.matrixHolder;
                Object animatedValue1 = animation.getAnimatedValue();
                float newScale1 = (Float) animatedValue1;
                // Scaling is incremental because startScale holds the last applied scale. With
                // startScale 1.0 and frames of 1.5 then 2.0, the factors are 1.5 and
                // 2.0/1.5≈1.333, giving a total of 2.0. startScale must not be zero when the
                // animation starts.
                float scaleFactor1 = newScale1 / view1.startScale;
                view1.startScale = newScale1;

                view1.getOuterFragment().baseMatrix.postScale(
                        scaleFactor1, scaleFactor1, view1.pivotX, view1.pivotY);

                view1.updateBounds();
                view1.invalidate();
                break;

            case 1:

                StickerFragment.ImageEditView view = this.matrixHolder;
                Object animatedValue3 = animation.getAnimatedValue();
                float transX = (Float) animatedValue3;

// Read values from matrix
                float[] matrixValues3 = new float[9];
                view.getOuterFragment().baseMatrix.getValues(matrixValues3);

// Update translateX directly
                matrixValues3[Matrix.MTRANS_X] = transX;
                // Setting MTRANS_X replaces the translation instead of adding to it, so the
                // animated value is the final X offset. The scale and skew entries read above are
                // written back unchanged.
                view.getOuterFragment().baseMatrix.setValues(matrixValues3);

                view.updateBounds();
                view.invalidate();
                break;


            case 2:

                StickerFragment.ImageEditView view3 = this.matrixHolder;
                Object animatedValue5 = animation.getAnimatedValue();
                float transY = (Float) animatedValue5;

// Read values
                float[] matrixValues5 = new float[9];
                view3.getOuterFragment().baseMatrix.getValues(matrixValues5);

// Update translateY directly
                matrixValues5[Matrix.MTRANS_Y] = transY;
                // Works like the X case: the Y offset is replaced outright and the other eight
                // entries are kept.
                view3.getOuterFragment().baseMatrix.setValues(matrixValues5);

                view3.updateBounds();
                view3.invalidate();
                break;

            default:
                // Uses the same relative scaling as action 0 for any code not matched above.
                StickerFragment.ImageEditView view2 = this.matrixHolder;
                float newScale2 = (Float) animation.getAnimatedValue();
                float scaleFactor2 = newScale2 / view2.startScale;
                view2.startScale = newScale2;

                view2.getOuterFragment().baseMatrix.postScale(
                        scaleFactor2, scaleFactor2,
                        view2.pivotX, view2.pivotY
                );

                view2.updateBounds();
                view2.invalidate();
                break;
        }
    }
}
