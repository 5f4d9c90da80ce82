/*
 * Builds a tilt-shift picture by laying a blurred copy over a sharp copy. A mask makes the blur
 * full at the top and bottom edges, fade out by the thirds and vanish in the middle band. Each
 * slider change rebuilds the picture from the untouched source. Done pushes the latest result to
 * EditActivity; cancel calls exitEditMode.
 */
package sweet.selfie.cache.stack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.base.BasePresenterFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Tilt shift: the middle third of the photo stays sharp and the blur grows towards the top and
 * bottom edges. The slider sets the blur strength (0 to 100).
 */
public class TiltShiftFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.preview)
    public ImageView preview;
    @BindView(R.id.mSeekbar)
    public SeekBar mSeekbar;
    @BindView(R.id.tvCount)
    public TextView tvCount;

    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;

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
        mSeekbar.setOnSeekBarChangeListener(this);
        // Set after the listener is attached, so the move to 50 runs onProgressChanged and builds
        // the first result.
        mSeekbar.setProgress(50);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_adjust;
    }

    @Override
    public final void onViewReady() {
        preview.setImageBitmap(resultBitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvCount.setText(String.valueOf(progress));
        // Always starts from sourceBitmap, so moving the slider back lowers the blur instead of
        // stacking it.
        resultBitmap = tiltShift(sourceBitmap, progress);
        preview.setImageBitmap(resultBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @OnClick({R.id.buttonCancel, R.id.buttonDone})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.buttonDone) {
            ((EditActivity) getActivity()).pushEditedBitmap(resultBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            exitEditMode();
        }
    }

    public static Bitmap tiltShift(Bitmap source, int amount) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Working on a copy leaves the source untouched for the next change. An amount of 0
        // returns that sharp copy as it is.
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (amount <= 0) {
            return out;
        }
        // Blur by shrinking and growing again with filtering, then fade it in away from the band
        float scale = 1.0f / (1 + amount / 5);
        // A slider value of 50 gives 1 + 50/5 = 11, so a 1100-pixel-wide photo shrinks to about
        // 100 pixels before growing back.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        Bitmap blur = Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        Paint mask = new Paint();
        // Alpha runs from opaque at the top to clear at one third, stays clear until two thirds,
        // then turns opaque again at the bottom.
        mask.setShader(new LinearGradient(0, 0, 0, h, new int[]{0xff000000, 0x00000000, 0x00000000, 0xff000000},
                new float[]{0.0f, 1 / 3f, 2 / 3f, 1.0f}, Shader.TileMode.CLAMP));
        // DST_IN keeps the blur's pixels only as far as the mask is opaque, which makes the blur's
        // middle band transparent.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(blur).drawRect(0, 0, w, h, mask);
        // Over the sharp copy, the clear band shows the sharp photo and the edges show the blur.
        new Canvas(out).drawBitmap(blur, 0, 0, null);
        return out;
    }
}
