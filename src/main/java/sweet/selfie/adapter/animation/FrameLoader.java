/*
 * Handles a click on a frame item. It decodes the frame image from the host activity's assets and
 * hands it to FrameFragment together with a black mask of the same size. It then switches the
 * fragment from browsing frames to the preview, with its transparency and confirm controls.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/** click handler for selected frame — loads asset bitmap and shows overlay options */
public final class FrameLoader implements ItemActionListener {
    public final FrameFragment fragment;

    public FrameLoader(FrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(FrameItem item, int position) {
        FrameFragment owner = this.fragment;
        Context ctx = owner.hostActivity;
        String path = item.assetPath;
        Bitmap frameBitmap = null;
        AssetManager assetMgr = ctx.getAssets();
        // try-with-resources closes the asset stream on both paths, and a missing asset or data
        // that cannot be decoded leaves frameBitmap null.
        try (InputStream is = assetMgr.open(path)) {
            frameBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frameBitmap == null) {
            // Both bitmaps are passed as null in that case, and the UI below is switched the same
            // way.
            owner.setFrameBitmaps(position, null, null);
        } else {
            Bitmap mask = Bitmap.createBitmap(
                    frameBitmap.getWidth(),
                    frameBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(mask);
            // The ARGB_8888 mask matches the frame's width and height and is filled entirely with
            // opaque black.
            canvas.drawColor(Color.BLACK);
            owner.setFrameBitmaps(position, frameBitmap, mask);
        }
        // update UI
        owner.imbChooseFrame.setVisibility(View.VISIBLE);
        owner.transparentFrame.setVisibility(View.VISIBLE);
        owner.frameCategory.setVisibility(View.GONE);
        owner.mViewPager.setVisibility(View.GONE);
        owner.mViewImage.setVisibility(View.VISIBLE);
        owner.mBtnOk.setVisibility(View.VISIBLE);
    }
}
