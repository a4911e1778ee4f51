/*
 * Checks that MainActivity reloads the session's product permission when it starts. A free-service
 * login is made from a bare Activity, so no home screen has run yet. A MobileSessionController
 * then reports no permission, and after MainActivity is set up the test waits until that same
 * controller reports it.
 */
package br.com.alsavel.android.philos.ui.main;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Screens;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.StandInServer;
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

/**
 * In a sandbox of its own (the extra instrumented package), so this test's Application is the
 * one that starts the SDKs, which keep their context in static fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.sessioncontroller")
public class MainActivityPermissionsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void reloadsTheUserPermissionsAtStart() {
        // One registration intent is handled before the login.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // Logs in from a bare Activity, so the only later start that can reload permissions is
        // MainActivity's.
        Screens.logIn(login, login.getString(R.string.service_id_free), "ana@example.com", "ana-secret");
        MobileSessionController session = new MobileSessionController();
        // After the login alone the product permission is still false.
        assertFalse(session.hasPermissionToProduct());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The controller was made before MainActivity started, so it passes only if it reads
        // permissions stored after its creation.
        await(session::hasPermissionToProduct);
    }
}
