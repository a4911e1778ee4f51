/*
 * Persists a single push auth token in a private SharedPreferences file, reading and writing it
 * under one fixed key, so the token survives process restarts.
 */
package com.selvoro.globoid.pushauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the auth token in the app's private preferences, so it outlives the process.
 */
public class SharedPrefsPushAuthTokenStorage implements PushAuthTokenStorage {
    private static final String PREFERENCES = "PushAuthToken";
    private static final String KEY = "authToken";

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public String getAuthToken(Context context) {
        // Returns null when no token was ever set or after resetAuthToken.
        return preferences(context).getString(KEY, null);
    }

    @Override
    public void setAuthToken(Context context, String authToken) {
        // apply writes to memory at once and to disk in the background, so a get right after the
        // set already sees the new token.
        preferences(context).edit().putString(KEY, authToken).apply();
    }

    @Override
    public void resetAuthToken(Context context) {
        // Removes only this key; the preferences file itself stays.
        preferences(context).edit().remove(KEY).apply();
    }
}
