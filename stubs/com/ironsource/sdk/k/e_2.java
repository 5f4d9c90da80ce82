// Stand-in for the ironSource SDK: an ad unit's view controller; b() is the SDK's own close-click step (no ad is shown here).
package com.ironsource.sdk.k;

import android.view.View;

public class e_2 {

    public interface b {
    }

    public static void b(e_2 controller, b listener, View view) {
    }
}
