/*
 * Checks the profile job before and after a login: a callback records either the ProfileEntity or
 * the marker "unauthenticated", and the test compares what Wait.until returns for that reference.
 * Before login, the session controller and push auth are configured the same way the app does it.
 */
package br.com.alsavel.android.philos.domain.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import br.com.alsavel.android.philos.Wait;
import br.com.alsavel.android.philos.Screens;
import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

@RunWith(RobolectricTestRunner.class)
public class GetProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the class, before the test runs.
        standin.StandInServer.start();
    }

    /**
     * Each call builds a new job and its own result holder, so calls do not see each other's
     * answer.
     */
    private static Object profile() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        GetProfileBuilder.create().getProfile(new GetProfileCallback() {
            @Override public void onGetProfileAuthenticated(ProfileEntity profileEntity) {
                result.set(profileEntity);
            }

            @Override public void onGetProfileUnauthenticated() {
                result.set("unauthenticated");
            }
        });
        return Wait.until(result);
    }

    @Test
    public void theSignedInUsersProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // From Java the Kotlin companion is called directly, and the last argument is passed
        // explicitly as null.
        MobileSessionController.Companion.configureSessionController(app, "br.tv.horizonte.philos.vod.android", "philos-sender", null);
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        // With nobody signed in, the job takes its unauthenticated branch.
        assertEquals("unauthenticated", profile());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Signs Bruno in through the shared login helper, after which the same job returns his
        // profile.
        Screens.logIn(screen, "6759", "bruno@example.com", "bruno-secret");
        assertEquals("Bruno Lima", ((ProfileEntity) profile()).name);
    }
}
