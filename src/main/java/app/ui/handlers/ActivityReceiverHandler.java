/*
 * Message callback that forwards each received message to one of two static f_2 methods, chosen by
 * mode at construction. Mode 0 passes the target as an Activity to f_2.c; any other mode passes it
 * as a c_2 to f_2.f, so the target must match the mode or the cast throws.
 */
package app.ui.handlers;

import android.app.Activity;

import com.ironsource.sdk.controller.h;
import com.ironsource.sdk.controller.n_2;
import com.ironsource.sdk.k.f_2;

import org.json.JSONException;

public final class ActivityReceiverHandler implements n_2.a_2 {
    public final f_2 handler;
    public final Object target;
    public final int mode;

    public ActivityReceiverHandler(f_2 handler, Object activity, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.target = activity;
    }

    @Override
    public final void onReceive(h.a_2 message) throws JSONException {
        switch (mode) {
            case 0:
                f_2.c(handler, (Activity) target, message);
                break;
            default:
                f_2.f(handler, (com.ironsource.sdk.k.c_2) target, message);
                break;
        }
    }
}
