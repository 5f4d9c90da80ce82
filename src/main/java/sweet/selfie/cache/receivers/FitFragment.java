package sweet.selfie.cache.receivers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Fits the whole editor photo into a square, uncropped, on a white, black or blurred background.
 * Done hands the square to the editor's history.
 */
public class FitFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements View.OnClickListener {
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public ImageView imageView;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return this;
    }

    @Override
    public final void findViews() {
        imageView = rootView.findViewById(R.id.imageView);
        rootView.findViewById(R.id.fitWhite).setOnClickListener(this);
        rootView.findViewById(R.id.fitBlack).setOnClickListener(this);
        rootView.findViewById(R.id.fitBlur).setOnClickListener(this);
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(this);
        rootView.findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_fit;
    }

    @Override
    public final void setupViews() {
        // The editor opens this tool with no bitmap of its own: it works on the editor's photo.
        sourceBitmap = ((EditActivity) getActivity()).currentBitmap;
        fit(Color.WHITE, false);
    }

    @Override
    public final void onViewReady() {
    }

    /** The photo centered in a square as large as its long side. */
    public final void fit(int color, boolean blur) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int side = Math.max(width, height);
        resultBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (blur) {
            // A tiny copy stretched over the square reads as a strong blur of the photo.
            Bitmap small = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, width / 32), Math.max(1, height / 32), true);
            canvas.drawBitmap(small, null, new Rect(0, 0, side, side), paint);
        } else {
            canvas.drawColor(color);
        }
        canvas.drawBitmap(sourceBitmap, (side - width) / 2.0f, (side - height) / 2.0f, paint);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fitWhite) {
            fit(Color.WHITE, false);
        } else if (id == R.id.fitBlack) {
            fit(Color.BLACK, false);
        } else if (id == R.id.fitBlur) {
            fit(0, true);
        } else if (id == R.id.buttonDone) {
            ((EditActivity) getActivity()).pushEditedBitmap(resultBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.buttonCancel) {
            exitEditMode();
        }
    }
}
