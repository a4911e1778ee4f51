/*
 * Coordinates fetching an authentication token that the server delivers asynchronously by push.
 * fetchAuthToken returns a stored token at once. Otherwise it sends a request through
 * PushAuthTokenAPI and schedules a timeout on the handler, which retries with longer waits until
 * the attempt limit is reached. The token arrives separately through setAPIAuthenticationToken,
 * which stores it, cancels the pending timeout and completes the callback saved by the last fetch.
 * The attempt counter, saved callback and event watcher are instance state shared by all these
 * paths.
 */
package com.selvoro.globoid.pushauth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class PushAuthTokenService {
    @SuppressWarnings("WeakerAccess")
    public static final String TAG = PushAuthTokenService.class.getSimpleName();

    /**
     * Accepted tokens start with GLB- followed by at least one word character, dot or hyphen; for
     * example GLB-a.b-1 matches and GLB- alone does not.
     */
    private static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("GLB-(?:\\w|\\.|-)+");

    private final long timeout;
    private final PushAuthTokenStorage storage;
    private final PushAuthTokenAPI api;
    private final Handler timeoutHandler;
    final int maxAttemptsToReceiveToken;
    /**
     * Counts the requests sent for the current fetch; fetchAuthToken resets it to 0, and the
     * timeout runnable and the event watcher read it.
     */
    int currentAttempt = 0;

    /**
     * Starts as a no-op, so a push received before any fetch is stored without a callback;
     * fetchAuthToken replaces it with each non-null caller callback.
     */
    private Callback callback = new DummyCallback();

    public PushAuthTokenService(Handler timeoutHandler, PushAuthTokenStorage storage, PushAuthTokenAPI api, long timeout, int maxAttemptsToReceiveToken) {
        this.timeoutHandler = timeoutHandler;
        this.storage = storage;
        this.api = api;
        this.timeout = timeout;
        this.maxAttemptsToReceiveToken = maxAttemptsToReceiveToken;
    }

    public static boolean isValidAuthToken(String authToken) {
        return !TextUtils.isEmpty(authToken) && AUTH_TOKEN_PATTERN.matcher(authToken).matches();
    }

    private EventWatcher events = new DummyEventWatcher();

    interface EventWatcher {
        void onReceivedNew(int currentAttempt, int maxAttemptsToReceiveToken);
        void onRequestNewAuthToken(int currentAttempt, int maxAttemptsToReceiveToken);
        void onReuseAuthToken();
        void onFailure();
    }

    public void setEventWatcher(EventWatcher events) {
        if (events == null) return;
        this.events = events;
    }

    interface Callback {
        void onComplete(String authToken);
        void onFailure(Exception exception);
    }

    public void fetchAuthToken(Context context, String deviceToken, String appID, Callback callback) {
        String authToken = getAuthToken(context);
        // A stored token short-circuits the fetch: no request is sent and the callback completes
        // immediately.
        if (!TextUtils.isEmpty(authToken)) {
            events.onReuseAuthToken();
            callback.onComplete(authToken);
            return;
        }

        currentAttempt = 0;

        if (callback != null) this.callback = callback;

        try {
            requestAndWaitForAuthToken(deviceToken, appID, callback);
        } catch (Exception e) {
            this.callback.onFailure(e);
        }
    }

    public boolean hasAuthToken(Context context) {
        final String authToken = storage.getAuthToken(context);
        return authToken != null && !authToken.isEmpty();
    }

    public String getAuthToken(Context context) {
        return storage.getAuthToken(context);
    }

    public void resetAuthToken(Context context) {
        storage.resetAuthToken(context);
    }

    public void setAPIAuthenticationToken(Context context, String authToken) {
        if (!isValidAuthToken(authToken)) {
            Log.d(TAG, "Push auth token <" + authToken + "> is invalid!");
            return;
        }

        storage.setAuthToken(context, authToken);
        events.onReceivedNew(currentAttempt, maxAttemptsToReceiveToken);
        // Clearing the handler cancels the pending retry or timeout, so no further request is sent
        // after a valid token arrives.
        timeoutHandler.removeCallbacksAndMessages(null);
        this.callback.onComplete(authToken);
    }

    private void requestAndWaitForAuthToken(final String deviceToken, final String appID, final Callback callback) throws TimeoutException, IOException {
        currentAttempt++;
        // Each attempt waits longer than the last. With a 2-second timeout and 5 attempts, the
        // waits are 2, 4, 6, 8 and 10 seconds, so if no token comes, the timeout fires 30 seconds
        // after the first request.
        final long attemptTimeout = TimeUnit.SECONDS.toMillis(timeout * currentAttempt);

        // When the delay expires, this either sends another request or, once currentAttempt
        // reaches the maximum, fails with a TimeoutException.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentAttempt >= maxAttemptsToReceiveToken) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    events.onFailure();
                    callback.onFailure(new TimeoutException());
                } else {
                    try {
                        requestAndWaitForAuthToken(deviceToken, appID, callback);
                    } catch (TimeoutException | IOException e) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                        callback.onFailure(e);
                    }
                }
            }
        }, attemptTimeout);

        events.onRequestNewAuthToken(currentAttempt, maxAttemptsToReceiveToken);

        api.requestToken(appID, deviceToken, new PushAuthTokenAPI.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // A failed HTTP exchange stops the retry cycle at once rather than waiting for the
                // remaining attempts.
                timeoutHandler.removeCallbacksAndMessages(null);
                callback.onFailure(exception);
            }
        });
    }

    private class DummyCallback implements Callback
    {
        @Override
        public void onComplete(String authToken){ }

        @Override
        public void onFailure(Exception exception) { }
    }

    private class DummyEventWatcher implements EventWatcher
    {
        @Override
        public void onReceivedNew(int currentAttempt, int maxAttemptsToReceiveToken){ }

        @Override
        public void onRequestNewAuthToken(int currentAttempt, int maxAttemptsToReceiveToken) { }

        @Override
        public void onReuseAuthToken() { }

        @Override
        public void onFailure() { }
    }
}
