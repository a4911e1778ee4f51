/* Stand-in for the Cast framework (not served here): starts and ends the session with the one receiver. */
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

public class SessionManager {

    private final CastContext context;
    private CastSession current;

    SessionManager(CastContext context) {
        this.context = context;
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    /** What the route button does when the user picks the receiver: connecting, then connected. */
    public void startSession() {
        if (current != null) return;
        context.setCastState(CastState.CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            current = new CastSession(CastContext.RECEIVER_NAME);
            context.setCastState(CastState.CONNECTED);
        });
    }

    public void endCurrentSession(boolean stopCasting) {
        current = null;
        context.setCastState(CastState.NOT_CONNECTED);
    }
}
