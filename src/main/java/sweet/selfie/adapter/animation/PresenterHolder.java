package sweet.selfie.adapter.animation;

import app.blender.BlenderCallback;

/**
 * Holds a presenter reference that can be reassigned after construction, and the view attached to
 * it.
 */
public final class PresenterHolder implements MvpPresenter<MvpView> {
    public BlenderCallback presenter;
    public MvpView view;

    public PresenterHolder(BlenderCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public final void detachView() {
        this.view = null;
    }
}
