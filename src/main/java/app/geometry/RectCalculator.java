/*
 * Computes where an image lands, as a Rect in target coordinates, when it is scaled uniformly to
 * fit inside a target area and centred there.
 */
package app.geometry;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public final class RectCalculator {
    /**
     * Scales the image size to fit inside the target size and centres it there.
     */
    @NonNull
    public static Rect fitCentered(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
        double width = targetWidth;
        double scaledWidth = imageWidth;
        double widthRatio = width / scaledWidth;
        double height = targetHeight;
        double scaledHeight = imageHeight;
        double heightRatio = height / scaledHeight;
        // Scaling is skipped only when both ratios are infinite, as with a zero-sized image and a
        // positive target; a single zero side still scales by the finite ratio.
        if (widthRatio != Double.POSITIVE_INFINITY || heightRatio != Double.POSITIVE_INFINITY) {
            // The smaller ratio wins so both sides fit: 200x100 into 400x400 gives ratios 2 and 4,
            // so the width becomes 400 and the height 200.
            if (widthRatio <= heightRatio) {
                scaledHeight = scaledHeight * width / scaledWidth;
                scaledWidth = width;
            } else {
                scaledWidth = scaledWidth * height / scaledHeight;
                scaledHeight = height;
            }
        }

        int left;
        int top = 0;
        // The side that fills the target needs no offset; in the example, top = round((400 − 200)
        // / 2) = 100, giving (0, 100, 400, 300).
        if (scaledWidth == width) {
            left = 0;
            top = (int) Math.round((height - scaledHeight) / 2.0);
        } else if (scaledHeight == height) {
            left = (int) Math.round((width - scaledWidth) / 2.0);
        } else {
            left = (int) Math.round((width - scaledWidth) / 2.0);
            top = (int) Math.round((height - scaledHeight) / 2.0);
        }
        // Sizes are rounded up, so a fractional scaled size never leaves the rect smaller than the
        // fitted area.
        return new Rect(left, top, (int) Math.ceil(scaledWidth) + left, (int) Math.ceil(scaledHeight) + top);
    }
}
