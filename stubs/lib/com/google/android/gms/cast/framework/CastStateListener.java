/* Stand-in for the Cast framework (not served here): told each time the cast state changes. */
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
