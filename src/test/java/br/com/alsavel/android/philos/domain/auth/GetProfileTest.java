package br.com.alsavel.android.philos.domain.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import br.com.alsavel.android.philos.Wait;
import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.model.GloboUser;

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
        standin.StandInServer.start();
    }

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
        MobileSessionController.Companion.configureSessionController(app, "br.tv.horizonte.philos.vod.android", "philos-sender", null);
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        assertEquals("unauthenticated", profile());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> login = new AtomicReference<>();
        GloboIDManager.getInstance().logInWithUsernameAndPassword(screen, "6759", "bruno@example.com", "bruno-secret", new GloboLoginCallback() {
            @Override public void onCompleted(GloboUser user) { login.set(user); }
            @Override public void onFailure(Exception exception) { login.set(exception); }
            @Override public void onCancel() { login.set("cancel"); }
        });
        Wait.until(login);
        assertEquals("Bruno Lima", ((ProfileEntity) profile()).name);
    }
}
