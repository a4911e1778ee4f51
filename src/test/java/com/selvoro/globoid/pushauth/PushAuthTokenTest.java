/*
 * Tests PushAuthToken under Robolectric, with the StandInServer started once for the class. One
 * test runs the registration service by hand to get a device token, then fetches an auth token and
 * checks that it is valid and stored. The other sets a device token directly, records each request
 * attempt through an EventWatcher, and advances the main looper's virtual clock until the fetch
 * gives up. Answers from PushAuthToken.Callback go into a blocking queue, which the test polls
 * with a timeout.
 */
package com.selvoro.globoid.pushauth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushAuthTokenTest {
    private static final String APP_ID = "br.tv.horizonte.philos.vod.android";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds either the token String or the Exception. A blocking queue lets the test wait for the
     * first answer with a time limit instead of spinning.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final PushAuthToken.Callback callback = new PushAuthToken.Callback() {
        @Override
        public void onComplete(String authToken) {
            results.add(authToken);
        }

        @Override
        public void onFailure(Exception exception) {
            results.add(exception);
        }
    };

    /**
     * Static and run once before any test in the class, so the server is up before the first
     * request.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void registersTheDeviceAndGetsTheTokenByPush() throws Exception {
        PushAuthToken.initialize(app, "sender-1");
        // initialize only queues the registration service. Robolectric records started services
        // without running them, so the test takes the intent and runs onHandleIntent itself.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(PushAuthGcmRegistrationService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(PushAuthGcmRegistrationService.class, registration).create().get().onHandleIntent(registration);
        // The device token must exist before fetchAuthToken, because fetchAuthToken sends its
        // request for that device.
        assertTrue(PushAuthToken.hasDeviceToken());

        PushAuthToken.fetchAuthToken(app, APP_ID, callback);
        // Waits up to 20 s of real time. If nothing arrives, poll returns null and the validity
        // check below fails.
        Object token = results.poll(20, TimeUnit.SECONDS);
        // The cast fails the test with a ClassCastException if onFailure put an Exception in the
        // queue.
        assertTrue(String.valueOf(token), PushAuthTokenService.isValidAuthToken((String) token));
        assertEquals(token, PushAuthToken.getAuthToken(app));
    }

    @Test
    public void timesOutWhenNoPushArrivesAfterTheRetries() throws Exception {
        PushAuthToken.initialize(app, "sender-1");
        // Sets the device token directly, skipping the registration service; the test expects no
        // push to arrive for this device.
        PushAuthToken.setDeviceToken("device-without-gcm");
        List<Integer> attempts = new ArrayList<>();
        // The watcher only records onRequestNewAuthToken attempts; the other events are ignored.
        PushAuthToken.setEventWatcher(new PushAuthToken.EventWatcher() {
            @Override
            public void onReceivedNew(int currentAttempt, int max) {
            }

            @Override
            public void onRequestNewAuthToken(int currentAttempt, int max) {
                attempts.add(currentAttempt);
            }

            @Override
            public void onReuseAuthToken() {
            }

            @Override
            public void onFailure() {
            }
        });

        PushAuthToken.fetchAuthToken(app, APP_ID, callback);
        // This waits on virtual time, not real time. One second short of the full wait, no answer
        // may have been delivered yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29)); // 2 + 4 + 6 + 8 s, and 9 of the 10
        assertTrue(results.isEmpty());
        // The extra second brings the clock to 30 s, where the last wait ends and onFailure is
        // delivered.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(results.poll(1, TimeUnit.SECONDS) instanceof TimeoutException);
        // Five request attempts, numbered from 1, before the timeout.
        assertEquals(List.of(1, 2, 3, 4, 5), attempts);
        // A failed fetch leaves no auth token stored.
        assertFalse(PushAuthToken.hasAuthToken(app));
    }
}
