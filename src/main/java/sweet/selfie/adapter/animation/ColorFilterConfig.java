/*
 * Describes a pass-through filter entry: applyFilter hands back the same bitmap it receives, reset
 * keeps no state, it reports no extra options and is always available. The super constructor gets
 * the default filter name string and the preview photo drawable, and list rows use the filter item
 * layout.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;

import com.sweet.camera.selfie.R;

import java.util.HashMap;

import appstate.AppContextHolder;
import sweet.selfie.popup.delegate.AbstractConfig;

public abstract class ColorFilterConfig extends AbstractConfig implements AbstractConfig.FilterSource {

    public ColorFilterConfig() {
        super(R.string.im_color_filter_name_default, R.drawable.im_filter_preview_photo);
        new HashMap<>();
    }

    @Override
    public final void reset() {}

    @Override
    public final int getItemLayout() {
        return R.layout.qjim_list_item_filter;
    }

    @Override
    public final boolean hasOptions() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final Bitmap applyFilter(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public final Bitmap getPreviewBitmap() {
        AppContextHolder.getContext();
        AppContextHolder.getBitmap();
        // Always fails with a NullPointerException
        throw null;
    }
}
