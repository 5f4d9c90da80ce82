package sweet.selfie.pojo.update;

import app.base.BasePresenterFragment;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Fragment with the plain MVP view and presenter types.
 */
public class StretchFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
}
