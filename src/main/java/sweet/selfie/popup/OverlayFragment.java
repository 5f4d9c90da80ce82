/*
 * Lets the user blend an overlay image over a source bitmap. Every file in the overlay asset
 * folder becomes a selectable item. The source bitmap is fitted to the screen area left free and
 * shown in an OverlayView2, whose alpha follows a seek bar. Selection, back and done are handled
 * by listener objects that receive this fragment, and the first overlay is bound at start.
 * sourceBitmap must be set before setupViews runs, and the view fields are assigned by
 * OverlayFragment_ViewBinding.
 */
package sweet.selfie.popup;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenterFragment;

import com.sweet.camera.selfie.R;

import app.selfie.sticker.ActionClickListener;
import app.selfie.sticker.OverlayLoadCallback;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import app.adapter.BlenderAdapter;

import app.blur.OverlayView2;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.adapter.animation.FrameItem;

public class OverlayFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {

    /**
     * Position of the overlay bound at start; it matches overlays.get(0) and
     * setSelectedPosition(0) in setupViews.
     */
    public static final int DEFAULT_INDEX = 0;
    public ImageButton btnBack;
    public ImageButton btnDone;
    public RecyclerView reOverlay;
    public FrameLayout layout;
    public SeekBar sbOpacity;

    public BlenderAdapter overlayAdapter;
    public OverlayLoadCallback overlayListener;

    public ArrayList<FrameItem> overlays = new ArrayList<>();

    public Bitmap sourceBitmap;

    public Matrix overlayMatrix;

    public int screenWidth;

    public OverlayView2 overlayView;

    public Bitmap scaledBitmap;

    public OverlayFragment() {
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final void setupViews() {

        // The empty default means a failed asset listing adds no items. setupViews needs at least
        // one overlay asset, because it reads overlays.get(0) at the end.
        String[] listOverlays = new String[0];
        try {
            listOverlays = this.getActivity().getAssets().list("overlay");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < listOverlays.length; i++) {
            // The item link joins the folder prefix with the listed file name.
            String link = android.support.v4.media.b.d("overlay/").append(listOverlays[i]).toString();
            FrameItem item = new FrameItem(link);
            item.sourceType = 3;
            overlays.add(item);
        }


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height left for the image: screen height minus 126dp minus the ad banner. For example,
        // with a 2000px screen at density 3 and a 150px banner, this is 2000 − 378 − 150 = 1472.
        int viewHeight = (int) (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, getResources().getDisplayMetrics()) - EditActivity.adBannerHeight);
        // The fit matrix is built from the source bitmap and the free area, then shared with
        // OverlayView2 so both use the same placement.
        overlayMatrix = AppHelpers.fitMatrix(sourceBitmap, screenWidth, viewHeight);
        overlayView = new OverlayView2(requireContext(), overlayMatrix, sourceBitmap);
        layout.addView(overlayView);
        overlayListener = new OverlayLoadCallback(this);

        overlayAdapter = new BlenderAdapter(overlays, getActivity());
        overlayAdapter.listener = overlayListener;
        reOverlay.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        reOverlay.setAdapter(overlayAdapter);
        overlayView.setOverlayBitmap(sourceBitmap);
        overlayAdapter.setSelectedPosition(0);
        // Alpha runs on a 0–255 scale. The seek bar maps progress × 2.55, so 50 gives 127.5, the
        // same value as this start, and 100 gives 255.
        overlayView.setAlphaBitmap(127.5f);
        overlayView.invalidate();

        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change needs invalidate, or the new alpha would not be drawn.
                overlayView.setAlphaBitmap(progress * 2.55f);
                overlayView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both buttons share one listener class; the second argument, 0 or 1, tells the back and
        // done actions apart.
        btnBack.setOnClickListener(new ActionClickListener(this, 0));
        btnDone.setOnClickListener(new ActionClickListener(this, 1));

        // The first overlay is bound through the same callback the adapter calls on a tap, so the
        // start state matches a manual pick.
        overlayListener.bindItem(overlays.get(0), DEFAULT_INDEX);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjoverlay_fragment;
    }

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void onViewReady() {

    }
}
