// Stand-in for the AppLovin MAX SDK: the "no fill" error that every load answers, delivered on the main thread.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class NoFill implements MaxError {
    public static final NoFill ERROR = new NoFill();

    @Override
    public int getCode() {
        return 204;
    }

    @Override
    public String getMessage() {
        return "No Fill";
    }

    @Override
    public String toString() {
        return "MaxError(code=204, message=No Fill)";
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
