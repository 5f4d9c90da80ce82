package com.bumptech.glide.load.engine;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * A pair of values; CropActivity also uses one as its presenter, which has no behaviour.
 */
public final class q_2 implements MvpPresenter<MvpView> {
    public Object a;
    public Object b;

    public q_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void attachView(MvpView view) {
    }

    @Override
    public void detachView() {
    }
}
