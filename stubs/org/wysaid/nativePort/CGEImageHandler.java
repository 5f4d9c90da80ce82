// Stand-in for CGE's native image handler (no native CGE under this host): keeps the image, filter config and intensity, hands the image back.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap bitmap;
    private String filterConfig;
    private float filterIntensity = 1.0f;

    public boolean initWithBitmap(Bitmap bmp) {
        bitmap = bmp;
        return bmp != null;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        filterIntensity = 1.0f;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public Bitmap getResultBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        bitmap = null;
        filterConfig = null;
    }
}
