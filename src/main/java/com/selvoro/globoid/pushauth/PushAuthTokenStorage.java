/*
 * Stores, reads and clears one push auth token, with each call given an Android Context.
 */
package com.selvoro.globoid.pushauth;

import android.content.Context;

public interface PushAuthTokenStorage {
    String getAuthToken(Context context);

    void setAuthToken(Context context, String authToken);

    void resetAuthToken(Context context);
}
