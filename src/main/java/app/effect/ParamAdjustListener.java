package app.effect;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.seekbar.SeekBarListener;
import filters.EffectFilters;
import gpufilter.FilterProgram;
import gpufilter.GroupFilter;
import gpufilter.PosterizeFilter;
import gpufilter.SedFilter;
import gpufilter.SepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import sweet.selfie.popup.delegate.roles.EffectFragment;

/**
 * pendingText chooses which GPU filter the slider drives. Names are matched exactly and
 * case-sensitively; an unknown name returns without rendering anything.
 */
public final class ParamAdjustListener extends SeekBarListener {
    public final EffectFragment fragment;

    public ParamAdjustListener(EffectFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(int progress, boolean fromUser) {
        EffectFragment fragment = this.fragment;
        String currentAdjustType = fragment.pendingText;
        EffectFilters gpuHolder = fragment.gpuFilterHolder;
        ImageView resultImageView = fragment.gpuImage;
        gpuHolder.getClass();
        if (currentAdjustType.equals("sharpness")) {
            float sharpness = EffectFilters.toRange(progress, -4.0F, 4.0F);
            gpuHolder.sharpenFilter.setSharpness(sharpness);
            GPUImage gpuImage = gpuHolder.gpu;
            FilterProgram currentAdjustType2 = gpuHolder.sharpenFilter;
            gpuImage.setFilter(currentAdjustType2);
        } else if (currentAdjustType.equals("SED")) {
            GroupFilter sedValue = gpuHolder.sedGroup;
            float sedValue2 = EffectFilters.toRange(progress, 0.0F, 5.0F);
            // The SED group must hold a SedFilter at position 1. If width or height is zero, float
            // division gives an infinite or NaN ratio rather than throwing.
            SedFilter sedFilter = (SedFilter) sedValue.filters.get(1);
            sedFilter.value = sedValue2;
            sedFilter.ratioX = sedValue2 / (float) sedFilter.width;
            sedFilter.ratioY = sedValue2 / (float) sedFilter.height;
            // The kernels are rebuilt after the ratios, so they use the values just computed.
            sedFilter.setKernel(sedFilter.ratioX, sedFilter.kernelX);
            sedFilter.setKernel(sedFilter.ratioY, sedFilter.kernelY);

            GPUImage gpuImage = gpuHolder.gpu;
            GroupFilter groupFilter = gpuHolder.sedGroup;
            gpuImage.setFilter(groupFilter);
        } else if (currentAdjustType.equals("Emboss")) {
            float embossValue = EffectFilters.toRange(progress, 0.0F, 4.0F);
            gpuHolder.embossFilter.setIntensity(embossValue);
            GPUImage gpuImage = gpuHolder.gpu;
            FilterProgram emboss = gpuHolder.embossFilter;
            gpuImage.setFilter(emboss);
        } else if (currentAdjustType.equals("Posterize")) {
            PosterizeFilter posterizeValue = gpuHolder.posterizeFilter;
            // The cast truncates toward zero, so posterize levels are whole numbers in the 1 to 50
            // range requested.
            int posterizeValue2 = (int) EffectFilters.toRange(progress, 1.0F, 50.0F);
            posterizeValue.levels = posterizeValue2;
            posterizeValue.applyLevels(posterizeValue2, posterizeValue.offset);
            GPUImage gpuImage = gpuHolder.gpu;
            PosterizeFilter posterize = gpuHolder.posterizeFilter;
            gpuImage.setFilter(posterize);
        } else if (currentAdjustType.equals("HS")) {
            SepiaFilter hsValue = gpuHolder.hueSaturationFilter;
            // Hue and saturation are both taken from the same progress with the same 0 to 1
            // bounds, so they always move together.
            float hueValue = EffectFilters.toRange(progress, 0.0F, 1.0F);
            hsValue.hue = hueValue;
            hsValue.setHueSaturation(hueValue, hsValue.saturation);

            float satValue = EffectFilters.toRange(progress, 0.0F, 1.0F);
            gpuHolder.hueSaturationFilter.setSaturation(satValue);

            GPUImage gpuImage = gpuHolder.gpu;
            SepiaFilter hueSat = gpuHolder.hueSaturationFilter;
            gpuImage.setFilter(hueSat);
        } else {
            return;
        }
        // Each change renders a new bitmap with the active filter and replaces the result image.
        Bitmap bitmap = gpuHolder.gpu.getBitmapWithFilterApplied();
        resultImageView.setImageBitmap(bitmap);
    }
}
