package app.effect2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import sweet.selfie.adapter.plugins.reference.Operator;
import sweet.selfie.popup.delegate.AbstractConfig;
import sweet.selfie.popup.delegate.roles.AbstractOperation;
import z5.PassThroughConfig;

public final class EffectOperation extends AbstractOperation {
    public AbstractConfig.EffectConfig config;

    public EffectOperation(PassThroughConfig config) {
        // Set before init() so the config is already in place when init runs.
        this.config = config;
        init();
    }

    @Override
    public void applyEffect() {
        // Read the public field once so both bitmaps use the same config even if it is reassigned
        // during the call.
        AbstractConfig.EffectConfig config = this.config;
        if (config instanceof PassThroughConfig) {
            // Pass-through config: hand the input bitmaps on unchanged
            Output output = getOutput();
            Input input = getInput();
            if (output.needsPrimary()) {
                output.setPrimary(input.getPrimary());
            }
            if (output.needsSecondary() && input.hasSecondary()) {
                output.setSecondary(input.getSecondary(), input.getSecondaryInfo());
            }
        } else {
            Output output = getOutput();
            Input input = getInput();
            if (output.needsPrimary()) {
                Bitmap bitmap = input.getPrimary();
                // prepare() runs before every apply, once per bitmap, so the primary and secondary
                // each get a freshly prepared config.
                config.prepare();
                output.setPrimary(config.apply(bitmap));
            }
            if (output.needsSecondary() && input.hasSecondary()) {
                Bitmap bitmap = input.getSecondary();
                config.prepare();
                output.setSecondary(config.apply(bitmap), input.getSecondaryInfo());
            }
        }
    }

    @Override
    public String getOperationName() {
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
