// Stand-in for the ironSource SDK: a banner view that stays empty.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    LevelPlayBannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
