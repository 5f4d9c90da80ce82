// Stand-in for the Google Mobile Ads SDK: banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The SDK works out a height for the width and the device, but this stub always gives 50 dp.
     */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(Math.max(height, 0) * context.getResources().getDisplayMetrics().density);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
