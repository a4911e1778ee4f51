package com.selvoro.globoid.crossauth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.CrossAuthBackend;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossAuthServiceTest {
    private static final String SERVICE = "6759";
    private static final String ANA = "GLBID-ana-7f3e9c51";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CrossAuthService tv = CrossAuthService.Builder.withContext(app);
    private final CrossAuthService phone = CrossAuthService.Builder.withContext(app);
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private int read;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper (the poll's clock) until the condition holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A poll is scheduled: the last try got 401 and no request is in flight. */
    private static boolean polling() {
        return !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    private Object next() throws InterruptedException {
        until(() -> results.size() > read);
        return results.get(read++);
    }

    private Unit add(Object saved, Exception exception) {
        results.add(exception != null ? exception : saved);
        return Unit.INSTANCE;
    }

    private void activateOnPhone(String userCode) throws InterruptedException {
        phone.startActivation(ANA, userCode, SERVICE, this::add);
        SessionRequestData session = (SessionRequestData) next();
        assertEquals(new SessionRequestData("Philos TV", new AndroidDeviceInfoProvider(app).getDeviceName(), SERVICE, true), session);
        phone.activate(ANA, userCode, SERVICE, e -> add(Unit.INSTANCE, e));
        assertEquals(Unit.INSTANCE, next());
    }

    private SharedPreferences storage() {
        return app.getSharedPreferences("CrossAuthService", Context.MODE_PRIVATE);
    }

    @Test
    public void tvLogsInByCodeOnceThePhoneActivatesIt() throws Exception {
        tv.requestAuthToken(SERVICE, "Philos TV", this::add);
        CrossAuthToken token = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.PENDING, token.getStatus());
        assertEquals(8, token.getUserCode().length());

        tv.tryLogin(SERVICE, token, this::add);
        until(CrossAuthServiceTest::polling);
        activateOnPhone(token.getUserCode());
        CrossAuthToken logged = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.AUTHENTICATED, logged.getStatus());
        assertEquals("ana@example.com", logged.getGloboUser().getEmail());
        assertEquals(ANA, storage().getString("glbid", null));

        tv.getUser(user -> add(user, null));
        assertEquals(logged.getGloboUser(), next());
        tv.logoutUser();
        assertNull(storage().getString("glbid", null));
        tv.getUser(user -> add(user == null ? "none" : user, null));
        assertEquals("none", next());
    }

    @Test
    public void unknownCodesAndUsersAreReported() throws Exception {
        tv.tryLogin(SERVICE, new CrossAuthToken("ABCDEFGH", "no-such-token", null, CrossAuthStatus.PENDING), this::add);
        assertEquals(CrossAuthStatus.EXPIRED, ((CrossAuthToken) next()).getStatus());

        phone.startActivation(ANA, "ZZZZ2222", SERVICE, this::add);
        assertTrue(next() instanceof InvalidUserCodeException);

        tv.requestAuthToken(SERVICE, "Philos TV", this::add);
        String code = ((CrossAuthToken) next()).getUserCode();
        phone.startActivation("GLBID-carla-9b07f1e3", code, SERVICE, this::add); // Carla may not use the service
        assertFalse(((SessionRequestData) next()).getAuthorized());
        phone.activate("GLBID-carla-9b07f1e3", code, SERVICE, e -> add(Unit.INSTANCE, e));
        assertTrue(next() instanceof UnexpectedResponseException);

        storage().edit().putString("glbid", "GLBID-nobody").commit();
        tv.getUser(user -> add(user == null ? "none" : user, null));
        assertEquals("none", next());
        assertNull(storage().getString("glbid", null));
        tv.getUserService().getUser("GLBID-nobody", this::add);
        assertTrue(next() instanceof UserNotFoundException);
    }

    @Test
    public void autoLoginWaitsForTheActivationAndStopEndsIt() throws Exception {
        String device = "Sala";
        Settings.Global.putString(app.getContentResolver(), Settings.Global.DEVICE_NAME, device);
        tv.autoLogin(SERVICE, "Philos TV", this::add);
        until(() -> CrossAuthBackend.userCodeFor(device) != null && polling());
        activateOnPhone(CrossAuthBackend.userCodeFor(device));
        CrossAuthToken logged = (CrossAuthToken) next();
        assertEquals(CrossAuthStatus.AUTHENTICATED, logged.getStatus());
        assertEquals(ANA, logged.getGloboUser().getGlbID());

        tv.autoLogin(SERVICE, "Philos TV", this::add);
        until(() -> CrossAuthBackend.userCodeFor(device) != null && polling());
        tv.stop();
        assertFalse(polling());
        activateOnPhone(CrossAuthBackend.userCodeFor(device));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, results.size()); // nothing from the TV after stop()
    }

    @Test
    public void listensForAPeerAnnouncedOnTheLocalNetwork() throws Exception {
        tv.listenForCrossLoginRequest(this::add);
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);
        List<NsdManager.DiscoveryListener> listeners = shadowOf(nsd).getDiscoveryListeners(AuthTokenMDNSDiscover.SERVICE_TYPE);
        assertEquals(1, listeners.size());
        NsdServiceInfo peer = new NsdServiceInfo();
        peer.setServiceName("Celular da Ana");
        peer.setServiceType(AuthTokenMDNSDiscover.SERVICE_TYPE);
        listeners.get(0).onServiceFound(peer);
        assertEquals(new CrossLoginRequest("Celular da Ana"), next());

        tv.stop();
        listeners = shadowOf(nsd).getDiscoveryListeners(AuthTokenMDNSDiscover.SERVICE_TYPE);
        assertTrue(listeners == null || listeners.isEmpty());
    }
}
