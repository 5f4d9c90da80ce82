package crop;

import app.editor.filter.CropRatioAdapter;

/**
 * Told which entry of the crop ratio list was picked.
 */
public interface CropRatioListener extends CropRatioAdapter.RatioSelectListener {
    void onRatioSelected(int position);
}
