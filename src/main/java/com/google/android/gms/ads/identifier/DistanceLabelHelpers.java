package com.google.android.gms.ads.identifier;

import android.widget.TextView;

/**
 * The app's shared helpers for distances and value labels.
 */
public final class DistanceLabelHelpers {

    /** (y1 - y2)² + dx2: the squared distance, given the squared x part. */
    public static float squaredDistance(float y1, float y2, float dx2) {
        return (y1 - y2) * (y1 - y2) + dx2;
    }

    /** Shows value followed by its unit in the label. */
    public static void showValueWithUnit(int value, String unit, TextView label) {
        label.setText(value + unit);
    }
}
