/*
 * Stretches each RGB channel of the photo through a lookup table built from that channel's
 * histogram, and shows the result. setupViews hides the seek bar row and computes enhancedBitmap
 * from sourceBitmap. onViewReady puts that bitmap in the preview. Done hands it to EditActivity
 * and pops the back stack, while Cancel leaves through exitEditMode.
 */
package sweet.selfie.home.reflection.types;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BasePresenterFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * One-tap enhance: each colour channel is stretched so that its darkest and brightest 1% reach
 * black and white. Done pushes enhancedBitmap into the editor's history.
 */
public class EnhanceFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {

    @BindView(R.id.preview)
    public ImageView preview;
    @BindView(R.id.llSeekbar)
    public LinearLayout llSeekbar;

    public Bitmap sourceBitmap;
    /** Starts as a copy of sourceBitmap; setupViews writes the enhanced pixels into it. */
    public Bitmap enhancedBitmap;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final void setupViews() {
        llSeekbar.setVisibility(View.GONE);
        // enhance builds a new bitmap and only reads sourceBitmap.
        enhancedBitmap = enhance(sourceBitmap);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_adjust;
    }

    @Override
    public final void onViewReady() {
        preview.setImageBitmap(enhancedBitmap);
    }

    @OnClick({R.id.buttonCancel, R.id.buttonDone})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.buttonDone) {
            ((EditActivity) getActivity()).pushEditedBitmap(enhancedBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            exitEditMode();
        }
    }

    public static Bitmap enhance(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[][] hist = new int[3][256];
        for (int c : px) {
            hist[0][(c >> 16) & 0xff]++;
            hist[1][(c >> 8) & 0xff]++;
            hist[2][c & 0xff]++;
        }
        int[][] lut = new int[3][256];
        // The count clipped at each end is 1% of the pixels, truncated: a 100x100 photo gives 100.
        // Below 100 pixels it is 0, so low and high stop at the first non-empty level.
        int cut = px.length / 100;
        for (int ch = 0; ch < 3; ch++) {
            int low = 0;
            // low ends at the first level whose running count exceeds cut, and high does the same
            // down from 255. The loop bounds keep both within 0..255.
            for (int sum = 0; low < 255 && (sum += hist[ch][low]) <= cut; low++) {
            }
            int high = 255;
            for (int sum = 0; high > 0 && (sum += hist[ch][high]) <= cut; high--) {
            }
            for (int v = 0; v < 256; v++) {
                // With low 20 and high 220, level 120 maps to 100*255/200 = 127, and levels are
                // clamped to 0 at or below 20 and to 255 from 220. If high is not above low, the
                // channel stays unchanged and no division by zero occurs.
                lut[ch][v] = high <= low ? v : Math.max(0, Math.min(255, (v - low) * 255 / (high - low)));
            }
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Alpha is copied as is, and only the three colour bytes go through their tables.
            px[i] = (c & 0xff000000) | lut[0][(c >> 16) & 0xff] << 16 | lut[1][(c >> 8) & 0xff] << 8 | lut[2][c & 0xff];
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
