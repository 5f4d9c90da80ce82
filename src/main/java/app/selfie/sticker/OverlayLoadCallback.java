/*
 * Handles a chosen overlay frame. It marks the frame's position in the fragment's overlay adapter,
 * decodes the frame image from assets into the fragment's scaledBitmap, and sets it on the overlay
 * view. It then stretches the overlay over the base bitmap and redraws. A failed asset read is
 * only logged, after the selection has already moved.
 */
package app.selfie.sticker;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import kotlin.reflect.AppHelpers;

import app.blur.OverlayView2;
import app.callback.StickerBindCallback;
import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.popup.OverlayFragment;

public final class OverlayLoadCallback implements StickerBindCallback {

    public final OverlayFragment fragment;

    public OverlayLoadCallback(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void bindItem(FrameItem item, int position) {

        this.fragment.overlayAdapter.setSelectedPosition(position);

        try {
            try (InputStream in = fragment.getActivity().getAssets().open(item.assetPath)) {
                fragment.scaledBitmap = BitmapFactory.decodeStream(in);
            }
            fragment.overlayView.setOverlayBitmap(fragment.scaledBitmap);
            OverlayView2 overlayView = fragment.overlayView;
            // The target rectangle is the whole base bitmap, so the overlay's bounds are stretched
            // to cover all of it.
            Rect rect = new Rect(0, 0, overlayView.baseBitmap.getWidth(), overlayView.baseBitmap.getHeight());
            overlayView.overlayMatrix = AppHelpers.stretchMatrix(overlayView.bounds, rect);
            fragment.overlayView.invalidate();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
