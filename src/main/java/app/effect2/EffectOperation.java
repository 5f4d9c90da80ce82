/*
 * Runs an effect config over the source bitmaps of an operation and stores the results in its
 * result holder, as background work at effect priority. With a pass-through config each present
 * bitmap is handed on as it is; otherwise the config is prepared and applied to each present
 * bitmap in turn, and the secondary one keeps its bounds.
 */
package app.effect2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.AbstractConfig;
import sweet.selfie.popup.delegate.roles.AbstractOperation;
import z5.PassThroughConfig;

public final class EffectOperation extends AbstractOperation {
    /**
     * Public and mutable, so it may hold any EffectConfig after construction, which is why
     * applyTransform checks its type on every call.
     */
    public AbstractConfig.EffectConfig config;

    public EffectOperation(PassThroughConfig config) {
        this.config = config;
        init();
    }

    @Override
    public void applyTransform() {
        // Reads the field once, so both bitmaps in one run use the same config.
        AbstractConfig.EffectConfig config = this.config;
        if (config instanceof PassThroughConfig) {
            // Pass-through config: hand the input bitmaps on unchanged
            BitmapLayer output = getResultHolder();
            BitmapSource input = getSourceHolder();
            if (input.hasBitmap()) {
                output.setBitmap(input.getBitmap());
            }
            if (input.hasSecondaryBitmap()) {
                output.setSecondaryBitmap(input.getSecondaryBitmap(), input.getBounds());
            }
        } else {
            BitmapLayer output = getResultHolder();
            BitmapSource input = getSourceHolder();
            if (input.hasBitmap()) {
                Bitmap bitmap = input.getBitmap();
                // prepare runs before every apply, so the secondary bitmap is prepared for again
                // too.
                config.prepare();
                output.setBitmap(config.apply(bitmap));
            }
            if (input.hasSecondaryBitmap()) {
                Bitmap bitmap = input.getSecondaryBitmap();
                config.prepare();
                output.setSecondaryBitmap(config.apply(bitmap), input.getBounds());
            }
        }
    }

    @Override
    public String getTag() {
        return EffectOperation.class.getName();
    }

    @NonNull
    @Override
    public MODE getMode() {
        return MODE.BACKGROUND_THREAD;
    }

    @NonNull
    @Override
    public Operator.Priority getPriority() {
        return Operator.Priority.Effect;
    }
}
