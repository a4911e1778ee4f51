/*
 * Robolectric tests of cross-device login, in which two CrossAuthService instances on one
 * application play the TV and the phone. The TV gets a pending token; the phone starts and
 * activates its user code for a glbId. The TV's polling, driven by the main looper, then picks up
 * the activation, and the glbId ends up in shared preferences. Every callback lands in the shared
 * results list, and next() reads the entries in arrival order, so each test consumes results in
 * exactly the order the calls produce them. Other tests cover unknown codes and users, auto-login
 * and stop(), the TV email and password screen, server-side logout, and discovery of a peer over
 * network service discovery.
 */
package com.selvoro.globoid.crossauth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.CrossAuthBackend;
import standin.StandInServer;
import tv.com.selvoro.sessioncontroller.R;
import tv.com.selvoro.sessioncontroller.tv.SessionControllerLoginCallback;
import tv.com.selvoro.sessioncontroller.tv.TvSessionController;
import tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials.TvUserCredentialsActivity;

@RunWith(RobolectricTestRunner.class)
public class CrossAuthServiceTest {
    /**
     * The service id sent on every request; the TV login callbacks report it back as the id of the
     * service logged into.
     */
    private static final String SERVICE = "6759";
    /**
     * The glbId the phone activates codes with.
     */
    private static final String ANA = "GLBID-ana-7f3e9c51";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CrossAuthService tv = CrossAuthService.Builder.withContext(app);
    /**
     * Both instances share the application's SharedPreferences; only the calls each one makes
     * separate their roles.
     */
    private final CrossAuthService phone = CrossAuthService.Builder.withContext(app);
    /**
     * Callbacks may arrive off the test thread, so a copy-on-write list is used; results pile up
     * over a test and are never cleared.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * Index of the first result that next() has not yet returned.
     */
    private int read;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper (the poll's clock) until the condition holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds; each advances the virtual clock by 100 ms to run due polls and
        // sleeps 20 ms of real time so network threads can post their answers, for 20 s of virtual
        // time in all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** A poll is scheduled: the last try got 401 and no request is in flight. */
    private static boolean polling() {
        // Any task on the main looper counts, so this relies on nothing else being scheduled
        // there.
        return !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    private Object next() throws InterruptedException {
        until(() -> results.size() > read);
        // Returns results in arrival order and advances read, so each one is consumed once.
        return results.get(read++);
    }

    private Unit add(Object saved, Exception exception) {
        // The exception takes precedence when present, so a failure is what next() returns.
        results.add(exception != null ? exception : saved);
        // The callbacks are Kotlin functions, which must return Unit.
        return Unit.INSTANCE;
    }

    private void activateOnPhone(String userCode) throws InterruptedException {
        // Each activation yields two results: the session data, then Unit on success or the
        // exception.
        phone.startActivation(ANA, userCode, SERVICE, this::add);
        SessionRequestData session = (SessionRequestData) next();
        // The phone sees which device asked, named through AndroidDeviceInfoProvider, for which
        // service, and that the user is authorized for it.
        assertEquals(new SessionRequestData("Philos TV", new AndroidDeviceInfoProvider(app).getDeviceName(), SERVICE, true), session);
        // activate reports only an error; a null one becomes Unit so that success can be asserted.
        phone.activate(ANA, userCode, SERVICE, e -> add(Unit.INSTANCE, e));
        assertEquals(Unit.INSTANCE, next());
    }

    private SharedPreferences storage() {
        // The preferences file where the service keeps the logged-in glbId under the key "glbid".
        return app.getSharedPreferences("CrossAuthService", Context.MODE_PRIVATE);
    }

    @Test
    public void tvLogsInByCodeOnceThePhoneActivatesIt() throws Exception {
        tv.requestAuthToken(SERVICE, "Philos TV", this::add);
        CrossAuthToken token = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.PENDING, token.getStatus());
        // A fresh user code is eight characters long.
        assertEquals(8, token.getUserCode().length());

        tv.tryLogin(SERVICE, token, this::add);
        // Activation waits until a poll is scheduled, meaning the TV has already been refused
        // once, so the login must come from a later poll.
        until(CrossAuthServiceTest::polling);
        activateOnPhone(token.getUserCode());
        CrossAuthToken logged = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.AUTHENTICATED, logged.getStatus());
        assertEquals("ana@example.com", logged.getGloboUser().getEmail());
        // Login stores the glbId, which is how getUser finds the user below.
        assertEquals(ANA, storage().getString("glbid", null));

        tv.getUser(user -> add(user, null));
        assertEquals(logged.getGloboUser(), next());
        tv.logoutUser();
        // Logout removes the stored glbId; after that getUser gives null, recorded as "none".
        assertNull(storage().getString("glbid", null));
        tv.getUser(user -> add(user == null ? "none" : user, null));
        assertEquals("none", next());
    }

    @Test
    public void unknownCodesAndUsersAreReported() throws Exception {
        tv.tryLogin(SERVICE, new CrossAuthToken("ABCDEFGH", "no-such-token", null, CrossAuthStatus.PENDING), this::add);
        // A token the server does not know comes back as expired, not as an exception.
        assertEquals(CrossAuthStatus.EXPIRED, ((CrossAuthToken) next()).getStatus());

        phone.startActivation(ANA, "ZZZZ2222", SERVICE, this::add);
        // A code that no TV requested is rejected at the first phone step.
        assertTrue(next() instanceof InvalidUserCodeException);

        tv.requestAuthToken(SERVICE, "Philos TV", this::add);
        String code = ((CrossAuthToken) next()).getUserCode();
        phone.startActivation("GLBID-carla-9b07f1e3", code, SERVICE, this::add); // Carla may not use the service
        // For a user not allowed the service, the session request still returns but is marked not
        // authorized, and activating it then fails.
        assertFalse(((SessionRequestData) next()).getAuthorized());
        phone.activate("GLBID-carla-9b07f1e3", code, SERVICE, e -> add(Unit.INSTANCE, e));
        assertTrue(next() instanceof UnexpectedResponseException);

        // commit writes synchronously, so the unknown glbId is stored before getUser runs.
        storage().edit().putString("glbid", "GLBID-nobody").commit();
        tv.getUser(user -> add(user == null ? "none" : user, null));
        assertEquals("none", next());
        // A stored glbId the server no longer knows is removed, leaving the TV logged out.
        assertNull(storage().getString("glbid", null));
        tv.getUserService().getUser("GLBID-nobody", this::add);
        // Asking the user service directly reports the same case as UserNotFoundException.
        assertTrue(next() instanceof UserNotFoundException);
    }

    @Test
    public void autoLoginShowsTheCodeWaitsForTheActivationAndStopEndsIt() throws Exception {
        String device = "Sala";
        // Auto-login's code depends on this global device name, as the assertion below checks.
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, device);
        tv.autoLogin(SERVICE, "Philos TV", this::add);
        CrossAuthToken pending = (CrossAuthToken) next(); // the code to show comes first
        assertEquals(CrossAuthStatus.PENDING, pending.getStatus());
        // The code must equal CrossAuthBackend.userCodeFor of the device name, tying it to the
        // name set above.
        assertEquals(CrossAuthBackend.userCodeFor(device), pending.getUserCode());
        until(CrossAuthServiceTest::polling);
        activateOnPhone(pending.getUserCode());
        CrossAuthToken logged = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.AUTHENTICATED, logged.getStatus());
        assertEquals(ANA, logged.getGloboUser().getGlbID());
        assertEquals(ANA, storage().getString("glbid", null));

        tv.autoLogin(SERVICE, "Philos TV", this::add);
        String code = ((CrossAuthToken) next()).getUserCode();
        until(CrossAuthServiceTest::polling);
        // stop cancels the scheduled poll, which polling() confirms at once.
        tv.stop();
        assertFalse(polling());
        activateOnPhone(code);
        // One more second of virtual time would run any poll that outlived stop.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Seven results: pending token, session data, Unit, logged-in token, second pending token,
        // session data, Unit; any TV answer after stop would make eight.
        assertEquals(7, results.size()); // nothing from the TV after stop()
    }

    private SessionControllerLoginCallback tvLogin() {
        return new SessionControllerLoginCallback() {
            // Records the logged-in service id; a failure is recorded as its text, and validation
            // codes are ignored.
            @Override public void sessionControllerDidLogin(String serviceId) { results.add(serviceId); }
            @Override public void sessionControllerDidFailToLogin(Throwable error) { results.add(String.valueOf(error)); }
            @Override public void sessionControllerDidReturnLoginValidationCode(String code) { }
        };
    }

    @Test
    public void tvCredentialsScreenShowsAWrongPasswordThenLogsIn() throws Exception {
        // Configured before any TvSessionController below is created or used.
        TvSessionController.Companion.configureSessionController(app, null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // This only records the start of the credentials screen, which is then built from that
        // intent.
        new TvSessionController().loginWithEmailAndPassword(home, tvLogin());
        TvUserCredentialsActivity screen = Robolectric.buildActivity(TvUserCredentialsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText field = screen.findViewById(R.id.userCredentialsField);
        TextView error = screen.findViewById(R.id.userCredentialsError);
        // One field takes the email and then the password, each sent with Next.
        field.setText("bruno@example.com");
        screen.findViewById(R.id.userCredentialsNext).performClick();
        field.setText("wrong");
        screen.findViewById(R.id.userCredentialsNext).performClick();
        // The answer to the wrong password arrives asynchronously, so the test waits for the error
        // text.
        until(() -> error.getText().length() > 0);
        assertEquals(app.getString(R.string.user_credentials_error), error.getText().toString());

        field.setText("bruno-secret");
        screen.findViewById(R.id.userCredentialsNext).performClick();
        // The success callback reports the service id, and the screen then finishes.
        assertEquals("6759", next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tvLogoutAfterAnEmailLoginEndsTheServerSession() throws Exception {
        TvSessionController.Companion.configureSessionController(app, null);
        TvSessionController session = new TvSessionController();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload takes the email and password directly, with no screen.
        session.loginWithEmailAndPassword(home, "bruno@example.com", "bruno-secret", tvLogin());
        assertEquals("6759", next());
        session.logout(home, () -> results.add("out"));
        assertEquals("out", next());

        // The logout goes out in the background; the server soon knows Bruno's glbId no more.
        Object answer = null;
        // Up to 50 lookups, each waiting for its answer; while the session lasts the answer is the
        // user and the loop asks again, and it fails the test if the user is still known after the
        // last one.
        for (int i = 0; i < 50 && !(answer instanceof UserNotFoundException); i++) {
            new UserService().getUser("GLBID-bruno-2d41aa07", this::add);
            answer = next();
        }
        assertTrue(answer instanceof UserNotFoundException);
    }

    @Test
    public void listensForAPeerAnnouncedOnTheLocalNetwork() throws Exception {
        // Listening registers one discovery listener for SERVICE_TYPE with the NSD manager.
        tv.listenForCrossLoginRequest(this::add);
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        List<NsdManager.DiscoveryListener> listeners = shadowOf(nsd).getDiscoveryListeners(AuthTokenMDNSDiscover.SERVICE_TYPE);
        assertEquals(1, listeners.size());
        NsdServiceInfo peer = new NsdServiceInfo();
        peer.setServiceName("Celular da Ana");
        peer.setServiceType(AuthTokenMDNSDiscover.SERVICE_TYPE);
        // Calling the listener directly simulates a peer found on the network, and its service
        // name becomes the request.
        listeners.get(0).onServiceFound(peer);
        assertEquals(new CrossLoginRequest("Celular da Ana"), next());

        tv.stop();
        listeners = shadowOf(nsd).getDiscoveryListeners(AuthTokenMDNSDiscover.SERVICE_TYPE);
        // stop unregisters the listener; the shadow may report either no list or an empty one.
        assertTrue(listeners == null || listeners.isEmpty());
    }
}
