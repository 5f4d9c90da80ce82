package androidx.core.content.res;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.background.BackgroundFragment;
import app.background.BitmapUpdater;
import app.velnevia.ui.VelneViaEditor;
import app.warp.MeshDeformer;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
import sweet.selfie.popup.delegate.roles.EffectFragment;
import util.ActivityUtils;

/**
 * The app's merged UI-thread runnable: owner is the screen, code picks the action, value its input.
 */
public final class UiRunnable implements Runnable {
    public final Object owner;
    public final int code;
    public final Object value;

    public UiRunnable(Object owner, int code, Object value) {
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
                    if (fragment.getActivity() != null) {
                        Toast.makeText(fragment.getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    }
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
            case 23: {
                // The refine tool's mesh, built off the UI thread: cells of about 1/50 of the
                // longer side, one vertex per cell corner. The tool's views are wired afterwards.
                VelneViaEditor editor = (VelneViaEditor) owner;
                MeshDeformer deformer = editor.warpEngine;
                int width = deformer.targetBitmap.getWidth();
                int height = deformer.targetBitmap.getHeight();
                deformer.gridSize = Math.max(1, Math.max(width, height) / 50);
                deformer.gridCols = Math.max(1, width / deformer.gridSize);
                deformer.gridRows = Math.max(1, height / deformer.gridSize);
                deformer.brushRadius = width / (float) deformer.gridCols;
                deformer.brushSpeed = height / (float) deformer.gridRows;
                // The brush slider starts at 50, where the circle is six cells wide.
                deformer.circleRadius = (int) (deformer.brushRadius * 6);
                deformer.meshCoords = new float[(deformer.gridCols + 1) * (deformer.gridRows + 1) * 2];
                int index = 0;
                for (int row = 0; row <= deformer.gridRows; row++) {
                    for (int col = 0; col <= deformer.gridCols; col++) {
                        deformer.meshCoords[index++] = col * deformer.brushRadius;
                        deformer.meshCoords[index++] = row * deformer.brushSpeed;
                    }
                }
                deformer.scratchBitmap = deformer.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                ((android.os.Handler) value).post(new com.applovin.adview.PostedAction(editor, 17));
                break;
            }
            default:
                break;
        }
    }
}
