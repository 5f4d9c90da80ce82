package z5;

import android.graphics.Bitmap;

import sweet.selfie.popup.delegate.AbstractConfig;

/**
 * The "no effect" choice: the bitmap goes on unchanged.
 */
public final class PassThroughConfig implements AbstractConfig.EffectConfig {
    @Override
    public void prepare() {
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        return bitmap;
    }
}
