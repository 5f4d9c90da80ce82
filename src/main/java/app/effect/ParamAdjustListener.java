/*
 * Applies one GPUImage adjustment, chosen by the fragment's pendingText, to the holder's
 * gpuOriginal image and shows the filtered bitmap in the fragment's result view. Each branch
 * scales progress with EffectFilters.scaleValue into its own range, writes the value into the
 * matching filter on the EffectFilters holder, and makes that filter current on gpuOriginal. The
 * rendering step after the branches is shared by all five branches. An unknown adjustment name
 * returns early and leaves the displayed image untouched.
 */
package app.effect;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.seekbar.SeekBarListener;
import filters.EffectFilters;
import app.gpufilter.GroupFilter;
import app.gpufilter.PosterizeFilter;
import app.gpufilter.TwoPassFilter;
import app.gpufilter.SepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class ParamAdjustListener extends SeekBarListener {
    public final EffectFragment fragment;

    public ParamAdjustListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        EffectFragment fragment = this.fragment;
        // pendingText must be non-null. Names are matched case-sensitively, so "SED" matches but
        // "sed" does not.
        String currentAdjustType = fragment.pendingText;
        EffectFilters gpuHolder = fragment.gpuFilterHolder;
        ImageView resultImageView = fragment.gpuImage;
        gpuHolder.getClass();
        if (currentAdjustType.equals("sharpness")) {
            // Sharpness runs from -4 to 4.
            float sharpness = EffectFilters.scaleValue(progress, -4.0F, 4.0F);
            gpuHolder.sharpenFilter.setSharpness(sharpness);
            GPUImage gpuImage = gpuHolder.gpuOriginal;
            GPUImageFilter currentAdjustType2 = gpuHolder.sharpenFilter;
            gpuImage.setFilter(currentAdjustType2);
        } else if (currentAdjustType.equals("SED")) {
            GroupFilter sedValue = gpuHolder.edgeGroup;
            float sedValue2 = EffectFilters.scaleValue(progress, 0.0F, 5.0F);
            // The SED group must hold a TwoPassFilter at position 1. If width or height is zero,
            // float division gives an infinite or NaN offset rather than throwing.
            TwoPassFilter sedFilter = (TwoPassFilter) sedValue.filters.get(1);
            // lineSize is stored, and the texel offsets below are derived from it; for example, a
            // value of 2 on a 1000-pixel-wide output gives a width offset of 0.002.
            sedFilter.lineSize = sedValue2;
            sedFilter.texelWidthOffset = sedValue2 / (float) sedFilter.outputWidth;
            sedFilter.texelHeightOffset = sedValue2 / (float) sedFilter.outputHeight;
            // The offsets are uploaded after they are computed, so they use the values just set.
            sedFilter.setFloat(sedFilter.texelWidthOffset, sedFilter.texelWidthLocation);
            sedFilter.setFloat(sedFilter.texelHeightOffset, sedFilter.texelHeightLocation);

            GPUImage gpuImage = gpuHolder.gpuOriginal;
            GroupFilter groupFilter = gpuHolder.edgeGroup;
            gpuImage.setFilter(groupFilter);
        } else if (currentAdjustType.equals("Emboss")) {
            float embossValue = EffectFilters.scaleValue(progress, 0.0F, 4.0F);
            gpuHolder.embossFilter.setIntensity(embossValue);
            GPUImage gpuImage = gpuHolder.gpuOriginal;
            GPUImageFilter emboss = gpuHolder.embossFilter;
            gpuImage.setFilter(emboss);
        } else if (currentAdjustType.equals("Posterize")) {
            PosterizeFilter posterizeValue = gpuHolder.posterizeFilter;
            // The cast truncates toward zero, so a scaled value of 7.9 becomes 7 levels.
            int posterizeValue2 = (int) EffectFilters.scaleValue(progress, 1.0F, 50.0F);
            // levels is stored on the filter and also sent through applyLevels with the filter's
            // uniform location.
            posterizeValue.levels = posterizeValue2;
            posterizeValue.applyLevels(posterizeValue2, posterizeValue.levelsLocation);
            GPUImage gpuImage = gpuHolder.gpuOriginal;
            PosterizeFilter posterize = gpuHolder.posterizeFilter;
            gpuImage.setFilter(posterize);
        } else if (currentAdjustType.equals("HS")) {
            SepiaFilter hsValue = gpuHolder.sepiaFilter;
            // Shadows and highlights are both taken from the same progress with the same 0 to 1
            // bounds, so they always move together.
            float hueValue = EffectFilters.scaleValue(progress, 0.0F, 1.0F);
            hsValue.shadows = hueValue;
            // Shadows are written as a field and a uniform directly, while highlights below go
            // through setHighlights.
            hsValue.setFloat(hueValue, hsValue.shadowsLocation);

            float satValue = EffectFilters.scaleValue(progress, 0.0F, 1.0F);
            gpuHolder.sepiaFilter.setHighlights(satValue);

            GPUImage gpuImage = gpuHolder.gpuOriginal;
            SepiaFilter hueSat = gpuHolder.sepiaFilter;
            gpuImage.setFilter(hueSat);
        } else {
            return;
        }
        // getBitmapWithFilterApplied renders gpuOriginal with the filter set in the chosen branch,
        // so every progress change renders the image again.
        Bitmap bitmap = gpuHolder.gpuOriginal.getBitmapWithFilterApplied();
        resultImageView.setImageBitmap(bitmap);
    }
}
