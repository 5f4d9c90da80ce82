/*
 * Message callback that routes each message, together with the stored handler, to f_2.d when mode
 * is 0 and to f_2.e for any other mode.
 */
package app.ui.handlers;

import com.ironsource.sdk.controller.h;
import com.ironsource.sdk.controller.n_2;
import com.ironsource.sdk.k.f_2;

public final class ReceiverHandler implements n_2.a_2 {
    public final f_2 handler;
    public final int mode;

    public ReceiverHandler(f_2 handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onReceive(h.a_2 receiver) {
        switch (this.mode) {
            case 0:
                f_2.d(this.handler, receiver);
                break;
            default:
                f_2.e(this.handler, receiver);
                break;
        }
    }
}
