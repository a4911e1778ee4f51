/*
 * Tests GloboIDManager against the StandInServer, logging in without the form and checking the
 * logged user, service authorization and logout. Before each test, initialize sets up the SDK and
 * runs the registration service synchronously, so a device token exists before any request. The
 * logIn and authorization helpers clear the shared results list, start one call, and use until to
 * spin the main looper until a callback adds its answer. Authorization and logout checks depend on
 * an earlier logIn in the same test.
 */
package com.selvoro.globoidsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.util.Environment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GloboIDManagerTest {
    /**
     * Service ids passed to the login and authorization calls; FREE is the one the logged users
     * tested here are authorized for.
     */
    static final String FREE = "6759";
    static final String GSAT = "6760";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks add answers here while until polls it. A CopyOnWriteArrayList allows reading
     * during those additions without a ConcurrentModificationException.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Activity activity;
    private GloboIDManager manager;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The app's start (MobileSessionController.configureSessionController) and GCM registration. */
    static void initialize(Application app) {
        // Environment.valueOf takes the enum constant by its name, so "PROD" must match a constant
        // exactly or an IllegalArgumentException is thrown.
        GloboIDSDK.sdkInitialize(app, "br.tv.horizonte.philos.vod.android", "philos-sender", Environment.valueOf("PROD"));
        // handleIntent runs the registration synchronously, so the device token is set before the
        // test's first request.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
    }

    /** Runs the main looper, without moving its clock, until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about 10 s of real time. idle() runs only tasks
        // already due, and sleep gives background threads time to post their answers.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test when the limit ran out before the condition held.
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        initialize(app);
        // getInstance returns the same manager each time, as the first test asserts.
        manager = GloboIDManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void logIn(String email, String password) throws InterruptedException {
        // Clearing first makes until wait for this call's answer, not one left over from an
        // earlier call.
        results.clear();
        manager.logInWithUsernameAndPassword(activity, FREE, email, password, new GloboLoginCallback() {
            @Override
            public void onCompleted(GloboUser user) {
                results.add(user);
            }

            @Override
            public void onFailure(Exception exception) {
                results.add(exception);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        until(() -> !results.isEmpty());
    }

    private Object authorization(String serviceId) throws InterruptedException {
        results.clear();
        manager.checkIfUserIsAllowedToUseService(activity, serviceId, new UserServiceAuthorizationCallback() {
            @Override
            public void onAuthorized() {
                results.add("authorized");
            }

            @Override
            public void onNotAuthorized() {
                results.add("not authorized");
            }

            @Override
            public void onFailure(GloboIDException exception) {
                results.add(exception);
            }
        });
        until(() -> !results.isEmpty());
        // Only the first answer counts; callers compare it with "authorized", "not authorized" or
        // an exception.
        return results.get(0);
    }

    @Test
    public void loggedUserIsNoneThenTheOneLoggedWithoutTheForm() throws Exception {
        assertSame(manager, GloboIDManager.getInstance());
        assertFalse(manager.isLogged(app));
        assertNull(manager.getLoggedUser(app));
        assertNull(manager.getLoggedUser());
        // The assertion right after needs no waiting, so with nobody logged in the callback runs
        // before getLoggedUser returns; String.valueOf turns the null user into "null".
        manager.getLoggedUser(app, new GloboIDManager.UserCallback() {
            @Override
            public void onCompleted(GloboUser user) {
                results.add(String.valueOf(user));
            }

            @Override
            public void onFailure(Exception exception) {
                results.add(exception);
            }
        });
        assertEquals(List.of("null"), results);

        // Logging in with the right password makes isLogged and both getLoggedUser overloads
        // report the same user.
        logIn("ana@example.com", "ana-secret");
        GloboUser user = (GloboUser) results.get(0);
        assertEquals("GLBID-ana-7f3e9c51", user.getGlbId());
        assertTrue(manager.isLogged(app));
        assertEquals("ana@example.com", manager.getLoggedUser(app).getEmail());
        assertEquals("Ana Souza", manager.getLoggedUser().getName());
        results.clear();
        // With a user logged in, the callback also answers synchronously and hands over that
        // user's globoID.
        manager.getLoggedUser(app, new GloboIDManager.UserCallback() {
            @Override
            public void onCompleted(GloboUser user) {
                results.add(user.globoID());
            }

            @Override
            public void onFailure(Exception exception) {
                results.add(exception);
            }
        });
        assertEquals(List.of("7e1c3a52-0001"), results);
    }

    @Test
    public void wrongPasswordWithoutTheFormFailsWithTheRefusal() throws Exception {
        logIn("ana@example.com", "wrong");
        assertEquals("Email ou senha incorretos.", ((Exception) results.get(0)).getMessage());
        // A refused login leaves no user stored.
        assertNull(manager.getLoggedUser(app));
    }

    @Test
    public void authorizationFollowsTheUsersServices() throws Exception {
        // With nobody logged in, the check answers onNotAuthorized rather than failing.
        assertEquals("not authorized", authorization(FREE));
        logIn("bruno@example.com", "bruno-secret");
        assertEquals("Bruno Lima", ((GloboUser) results.get(0)).getName());
        assertEquals("authorized", authorization(FREE));
        // The logged user is authorized for FREE but not for GSAT, so the answer follows that
        // user's services.
        assertEquals("not authorized", authorization(GSAT));

        // Clearing the active network makes the check fail with the shared NO_INTERNET_EXCEPTION
        // instance; assertSame compares identity, not only the type.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertSame(GloboIDException.NO_INTERNET_EXCEPTION, authorization(FREE));
    }

    @Test
    public void logOutForgetsTheUserAndEndsItsSession() throws Exception {
        logIn("ana@example.com", "ana-secret");
        // The user is kept before logout so its session can be checked after the manager has
        // forgotten it.
        GloboUser user = manager.getLoggedUser(app);
        results.clear();
        manager.logOut(activity, new GloboLogoutCallback() {
            @Override
            public void onLoggedOut() {
                results.add("logged out");
            }

            @Override
            public void onFailure(Exception exception) {
                results.add(exception);
            }
        });
        until(() -> !results.isEmpty());
        assertEquals("logged out", results.get(0));
        assertNull(manager.getLoggedUser(app));

        // The service forgot the session too.
        results.clear();
        // This overload takes the user object rather than an activity, so the check still runs
        // after logout; it must end in onFailure.
        manager.checkIfUserIsAllowedToUseService(user, FREE, new UserServiceAuthorizationCallback() {
            @Override
            public void onAuthorized() {
                results.add("authorized");
            }

            @Override
            public void onNotAuthorized() {
                results.add("not authorized");
            }

            @Override
            public void onFailure(GloboIDException exception) {
                results.add(exception);
            }
        });
        until(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof GloboIDException);
    }
}
