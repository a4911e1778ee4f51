package com.selvoro.globoidsdk.eventtracker;

import android.util.Log;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the remote-device activation screen's events to Horizon, one at a time off the main
 * thread. A failed send is only logged.
 */
public class CrossAuthEventTracker {
    private static final String TAG = "CrossAuthEventTracker";
    private static final String PRODUCT = "globoid";
    private static final String OBJECT = "cross-auth";

    /** How the activation started: a TV found on the network, or a code the user typed. */
    public enum Referrer {
        WIFI, USER_CODE
    }

    private final HorizonAPI horizonAPI;
    private final TrackedUser user;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CrossAuthEventTracker(String horizonURL, TrackedUser user) {
        this.horizonAPI = new HorizonAPI(horizonURL);
        this.user = user;
    }

    public void sendClickActivationButtonAction() {
        send("click-activation-button", null);
    }

    public void sendConfirmAction(Referrer referrer) {
        send("confirm", referrer);
    }

    public void sendAuthorizedAction(Referrer referrer) {
        send("authorized", referrer);
    }

    public void sendCancelAction(Referrer referrer) {
        send("cancel", referrer);
    }

    private void send(String operation, Referrer referrer) {
        final Event event = new Event(Calendar.getInstance(), OBJECT, operation, PRODUCT,
                referrer == null ? null : Collections.singletonMap("referrer", referrer.name().toLowerCase()));
        executor.execute(() -> {
            try {
                horizonAPI.send(user, Collections.singletonList(event));
            } catch (Exception e) {
                Log.e(TAG, "Event not sent: " + event, e);
            }
        });
    }
}
