/* Stand-in for Google Analytics v4: one instance per process that makes trackers sharing a client id. */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.UUID;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;
    final String clientId = UUID.randomUUID().toString();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null && context != null) instance = new GoogleAnalytics(context.getApplicationContext());
        return instance;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, clientId);
    }
}
