package com.applovin.mediation.nativeAds;

import android.view.View;

/**
 * The app's merged click listener: owner is the view holder or screen, code picks the action.
 */
public final class a_2 implements View.OnClickListener {
    public final Object owner;
    public final int code;

    public a_2(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            default:
                break;
        }
    }
}
