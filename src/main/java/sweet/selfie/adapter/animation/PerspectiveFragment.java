/*
 * Builds a PerspectiveImageView over sourceBitmap, which must be set before setupViews runs, and
 * fits it centred into the container on each layout pass. The slider runs 0 to 200 with 100 as
 * flat, so setPerspective receives -100 to 100. The direction buttons switch the view's mode and
 * move the slider to the tilt stored for that direction. Done renders through a throwaway canvas,
 * pushes the view's bitmap to EditActivity and pops the back stack; Cancel calls exitEditMode.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;
import app.blur.PerspectiveImageView;

/**
 * Tilts the editor's photo sideways or up and down on app.blur.PerspectiveImageView. The slider's
 * middle is no tilt; done hands the warped photo to the editor's history.
 */
public class PerspectiveFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Bitmap sourceBitmap;
    public PerspectiveImageView perspectiveView;
    public FrameLayout container;
    public SeekBar seekBar;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public final MvpView createView() {
        // The fragment serves as its own MvpView.
        return this;
    }

    @Override
    public final void findViews() {
        container = rootView.findViewById(R.id.rootView);
        seekBar = rootView.findViewById(R.id.seekBar);
        rootView.findViewById(R.id.buttonHorizontal).setOnClickListener(this);
        rootView.findViewById(R.id.buttonVertical).setOnClickListener(this);
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(this);
        rootView.findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_perspective;
    }

    @Override
    public final void setupViews() {
        perspectiveView = new PerspectiveImageView(getContext(), sourceBitmap);
        // Mode -1 is horizontal, matching buttonHorizontal, so the view starts on sideways tilt.
        perspectiveView.setMode(-1);
        container.addView(perspectiveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The photo is fitted into the view once the view knows its size.
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Matrix matrix = new Matrix();
                // CENTER keeps the aspect ratio. For example, a 1000x500 photo in a 1080x1080
                // container scales by 1.08 to 1080x540, centred with a 270 px offset at the top.
                matrix.setRectToRect(new RectF(0.0f, 0.0f, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new RectF(0.0f, 0.0f, right - left, bottom - top), Matrix.ScaleToFit.CENTER);
                perspectiveView.setMatrixSetUp(matrix);
                perspectiveView.invalidate();
            }
        });
        seekBar.setMax(200);
        // The progress is set before the listener is attached, so no tilt is applied at start-up.
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public final void onViewReady() {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress 150 becomes a tilt of 50, 100 becomes 0, and 0 becomes -100.
        perspectiveView.setPerspective(progress - 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonHorizontal || id == R.id.buttonVertical) {
            // Each direction keeps its own tilt; the slider shows the chosen one.
            perspectiveView.setMode(id == R.id.buttonHorizontal ? -1 : -2);
            float tilt = id == R.id.buttonHorizontal ? perspectiveView.horizontalPerspective : perspectiveView.verticalPerspective;
            // setProgress calls onProgressChanged, which re-applies the stored tilt in the new
            // mode. For example, a tilt of -30.4 rounds to -30 and puts the slider at 70.
            seekBar.setProgress(Math.round(tilt) + 100);
        } else if (id == R.id.buttonDone) {
            // The warp is drawn into the view's output bitmap when the view draws.
            perspectiveView.draw(new android.graphics.Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            ((EditActivity) getActivity()).pushEditedBitmap(perspectiveView.getBitmap());
            // This removes this fragment and returns to the editor.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.buttonCancel) {
            // Leaves the photo unchanged; nothing is pushed to the history.
            exitEditMode();
        }
    }
}
