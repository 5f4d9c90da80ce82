package app.gpufilter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Colour lookup through a 512x512 table of 8x8 tiles (one tile per blue level).
 */
public class LookupFilter extends GPUImageFilter {
    public Bitmap lookupImage;
    public float intensity = 1.0f;

    public void setLookupImage(Bitmap bitmap) {
        this.lookupImage = bitmap;
    }
}
