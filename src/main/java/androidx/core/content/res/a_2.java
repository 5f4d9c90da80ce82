package androidx.core.content.res;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.background.BackgroundFragment;
import app.background.BitmapUpdater;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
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
            case 22: {
                // The adjust or effect screen's result becomes the selected sticker's picture.
                StickerFragment fragment = (StickerFragment) owner;
                if (fragment.selectedSticker != null) {
                    fragment.selectedSticker.setStickerSource((Bitmap) value);
                }
                break;
            }
            case 25: {
                // The background screen's asset picture, decoded off the UI thread, then shown
                // behind the photo sticker.
                BackgroundFragment fragment = (BackgroundFragment) owner;
                try (java.io.InputStream in = fragment.requireContext().getAssets().open((String) value)) {
                    fragment.srcBitmap = android.graphics.BitmapFactory.decodeStream(in);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return;
                }
                fragment.imageView.post(new BitmapUpdater(fragment, 1));
                break;
            }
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
