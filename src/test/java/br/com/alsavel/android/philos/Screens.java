/*
 * Test helpers that step Robolectric's main looper until a condition holds, and that log a user in
 * directly through GloboIDManager. logIn waits with await, so the callback is seen once a looper
 * round has run it.
 */
package br.com.alsavel.android.philos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.model.GloboUser;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Lets the app's background work finish: runs the main looper until the condition holds. */
public final class Screens {

    private Screens() {
    }

    public static void await(BooleanSupplier condition) {
        // The limit is 15 s of wall-clock time. Each round idles the main looper, checks the
        // condition, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen never got there");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a checked exception, so
                // callers need no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** Logs a user in through the GloboID SDK without its window (the push token must be there). */
    public static GloboUser logIn(Activity activity, String serviceId, String email, String password) {
        AtomicReference<Object> result = new AtomicReference<>();
        GloboIDManager.getInstance().logInWithUsernameAndPassword(activity, serviceId, email, password, new GloboLoginCallback() {
            @Override public void onCompleted(GloboUser user) { result.set(user); }
            @Override public void onFailure(Exception exception) { result.set(exception); }
            // A cancel is stored as a marker string so that every outcome ends the wait; only a
            // GloboUser passes the assert below.
            @Override public void onCancel() { result.set("cancel"); }
        });
        await(() -> result.get() != null);
        assertTrue(result.get() instanceof GloboUser);
        return (GloboUser) result.get();
    }
}
