package br.com.alsavel.android.auth.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import br.com.alsavel.android.auth.data.account.entity.Account;
import br.com.alsavel.android.auth.domain.error.IOError;
import br.com.alsavel.android.auth.domain.error.SSOCheckFailure;
import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @BeforeClass
    public static void server() throws Exception {
        standin.StandInServer.start();
    }

    private static Object next(AtomicReference<Object> result) throws InterruptedException {
        Object value = Wait.until(result);
        result.set(null);
        return value;
    }

    @Test
    public void initAsTheApplicationDoesThenSingleSignOnAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Auth.init(app, app.getString(R.string.auth_product_id), "device-ana");

        AtomicReference<Object> result = new AtomicReference<>();
        Auth.getInstance().setListener(new AuthListener() {
            @Override public void onSuccess(Account account) {
                result.set(account);
            }

            @Override public void onError(Exception error) {
                result.set(error);
            }
        });
        assertFalse(Auth.getInstance().isAuthenticated());

        // this device already signed in elsewhere: its session gives the account, which is kept
        Auth.getInstance().checkSSO();
        assertEquals("peid-ana", ((Account) next(result)).user.profile.id);
        assertTrue(Auth.getInstance().isAuthenticated());
        Auth.getInstance().getAccount();
        assertEquals("token-ana", ((Account) next(result)).accessToken);

        Auth.getInstance().logout();
        assertFalse(Auth.getInstance().isAuthenticated());
        Thread.sleep(500);
        Auth.getInstance().checkSSO();
        assertTrue(next(result) instanceof SSOCheckFailure);

        // the token the sign-in page hands back
        Auth.getInstance().login("token-bruno");
        assertEquals("Bruno Lima", ((Account) next(result)).user.name);
        Auth.getInstance().login("expired");
        assertTrue(next(result) instanceof IOError);
    }
}
