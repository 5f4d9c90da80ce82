// Stand-in for the AppLovin SDK: an internal player-control view of the SDK; b() hides it.
package com.applovin.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class b extends FrameLayout {

    public b(Context context) {
        super(context);
    }

    public static void b(b view) {
        view.setVisibility(View.GONE);
    }
}
