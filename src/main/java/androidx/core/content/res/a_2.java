package androidx.core.content.res;

import android.graphics.Bitmap;
import android.widget.Toast;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.popup.delegate.roles.EffectFragment;
import util.ActivityUtils;

/**
 * The app's merged UI-thread runnable: owner is the screen, code picks the action, value its input.
 */
public final class a_2 implements Runnable {
    public final Object owner;
    public final int code;
    public final Object value;

    public a_2(Object owner, int code, Object value) {
        this.owner = owner;
        this.code = code;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (code) {
            case 26: {
                // The effect screen's GL result (filter or beauty): masked, then routed by saveMode
                // like the other categories' Done.
                EffectFragment fragment = (EffectFragment) owner;
                Bitmap finalBitmap = fragment.applyMask((Bitmap) value);
                if (!ActivityUtils.isActivityValid(fragment.getActivity())) {
                    Toast.makeText(fragment.getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                } else if (fragment.saveMode == 16) {
                    ((EditActivity) fragment.getActivity()).removePhotoFragment(fragment);
                } else if (fragment.saveMode == 32) {
                    ((EditActivity) fragment.getActivity()).applyBitmapToSticker(finalBitmap, fragment);
                } else {
                    ((EditActivity) fragment.getActivity()).pushEditedBitmap(finalBitmap);
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            }
            default:
                break;
        }
    }
}
