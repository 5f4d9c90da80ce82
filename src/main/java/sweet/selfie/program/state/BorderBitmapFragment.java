package sweet.selfie.program.state;

import android.view.View;

import app.base.BasePresenterFragment;

import butterknife.OnClick;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Layout-only fragment. It creates no presenter and no view, and its lifecycle hooks and click
 * handler do nothing.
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

    @Override
    public final void findViews() {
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

    @OnClick
    public void onViewClicked(View view) {
    }
}
