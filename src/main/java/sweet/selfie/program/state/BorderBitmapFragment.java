package sweet.selfie.program.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.base.BasePresenterFragment;

import sweet.selfie.adapter.animation.EditActivity;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Puts a white border around the editor's photo. It creates no presenter and no view; its two
 * buttons are bound by the hand-written BorderBitmapFragment_ViewBinding.
 */
public class BorderBitmapFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    public Bitmap resultBitmap;

    @Override
    public final void findViews() {
        // The editor opens this tool with no bitmap of its own: it works on the editor's photo.
        Bitmap source = ((EditActivity) getActivity()).currentBitmap;
        // The border is a twentieth of the short side, at least one pixel.
        int border = Math.max(1, Math.min(source.getWidth(), source.getHeight()) / 20);
        resultBitmap = Bitmap.createBitmap(source.getWidth() + 2 * border, source.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, border, border, null);
        ((ImageView) rootView.findViewById(com.sweet.camera.selfie.R.id.imageView)).setImageBitmap(resultBitmap);
    }

    @Override
    public final int getLayoutId() {
        return com.sweet.camera.selfie.R.layout.qjfragment_border_bitmap;
    }

    @Override
    public final void onViewReady() {
    }

    @Override
    public final void setupViews() {
    }

    public void onViewClicked(View view) {
        if (view.getId() == com.sweet.camera.selfie.R.id.btnNext) {
            ((EditActivity) getActivity()).pushEditedBitmap(resultBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            exitEditMode();
        }
    }
}
