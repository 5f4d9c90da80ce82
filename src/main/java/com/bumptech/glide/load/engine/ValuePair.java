package com.bumptech.glide.load.engine;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * A pair of values; CropActivity also uses one as its presenter, which has no behaviour.
 */
public final class ValuePair implements MvpPresenter<MvpView> {
    public Object a;
    public Object b;

    public ValuePair(Object a, Object b) {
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
