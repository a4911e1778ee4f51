/*
 * Stand-in for the Cast framework (not served here): a plain device that lets the code run. One
 * receiver is always discoverable; choosing it (the route button) connects after a moment, and the
 * media loaded on it is kept as the receiver's state.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CastContext {

    public static final String RECEIVER_NAME = "Sala de estar";

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NOT_CONNECTED;

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        listeners.remove(listener);
    }

    void setCastState(int state) {
        castState = state;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CastStateListener listener : new ArrayList<>(listeners)) listener.onCastStateChanged(state);
        });
    }
}
