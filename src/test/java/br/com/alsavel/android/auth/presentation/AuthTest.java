/*
 * Robolectric tests that run the auth SDK over HTTP against StandInServer: single sign-on from a
 * device's existing session, logout, sign-in by token, and sign-in on the login page followed by
 * the profile pages. Every outcome reaches the test through the one listener that init sets, which
 * writes to a single AtomicReference. next waits for a value and clears it, so the calls must be
 * awaited one at a time, in order. The pages are fetched with HttpURLConnection at the URL the
 * shadowed WebView was given.
 */
package br.com.alsavel.android.auth.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.alsavel.android.auth.data.account.entity.Account;
import br.com.alsavel.android.auth.domain.error.IOError;
import br.com.alsavel.android.auth.domain.error.SSOCheckFailure;
import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once, before either test runs.
        standin.StandInServer.start();
    }

    private static Object next(AtomicReference<Object> result) throws InterruptedException {
        Object value = Wait.until(result);
        // Clearing the reference makes the next wait block for a new callback; if the old value
        // stayed, that wait would return at once.
        result.set(null);
        return value;
    }

    /** Sets the auth SDK up as the Application does; the reference gets what the listener is told. */
    private static AtomicReference<Object> init(Application app, String duid) {
        Auth.init(app, app.getString(R.string.auth_product_id), duid);
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error write to the same reference, so callers tell them apart by cast or
        // instanceof.
        Auth.getInstance().setListener(new AuthListener() {
            @Override public void onSuccess(Account account) {
                result.set(account);
            }

            @Override public void onError(Exception error) {
                result.set(error);
            }
        });
        return result;
    }

    /** The page the auth SDK's web view was opened on, as its web view loads it. */
    private static WebView page(Application app) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call opens the
        // screen started most recently, not the same one again.
        Activity page = Robolectric.buildActivity(AuthWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Expects the WebView to be the first child of the content frame.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the web view gets for a GET (form null) or a form POST: status, then the body or the redirect. */
    private static String[] browse(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location of a 302 can be handed to the web view
        // client.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            // setDoOutput with a written body turns the request into a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // Statuses of 400 and up come on the error stream, because getInputStream throws for them.
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // For a 302 the body is never read; its Location is returned in place of the content.
        String content = status == 302 ? connection.getHeaderField("Location") : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        return new String[]{String.valueOf(status), content};
    }

    @Test
    public void initAsTheApplicationDoesThenSingleSignOnAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> result = init(app, "device-ana");
        assertFalse(Auth.getInstance().isAuthenticated());

        // this device already signed in elsewhere: its session gives the account, which is kept
        Auth.getInstance().checkSSO();
        assertEquals("peid-ana", ((Account) next(result)).user.profile.id);
        assertTrue(Auth.getInstance().isAuthenticated());
        // getAccount also answers through the listener, so next reads its answer.
        Auth.getInstance().getAccount();
        assertEquals("token-ana", ((Account) next(result)).accessToken);

        Auth.getInstance().logout();
        // isAuthenticated is already false when logout returns, before any callback.
        assertFalse(Auth.getInstance().isAuthenticated());
        Thread.sleep(500);
        Auth.getInstance().checkSSO();
        // After logout, the sign-on check for the same device fails with SSOCheckFailure.
        assertTrue(next(result) instanceof SSOCheckFailure);

        // the token the sign-in page hands back
        Auth.getInstance().login("token-bruno");
        assertEquals("Bruno Lima", ((Account) next(result)).user.name);
        // The token "expired" ends in onError with an IOError.
        Auth.getInstance().login("expired");
        assertTrue(next(result) instanceof IOError);
    }

    @Test
    public void signsInOnTheLoginPageThenOpensTheProfilePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> result = init(app, "device-bruno");
        // login(false) starts AuthWebViewActivity, and page builds that screen and returns its
        // WebView.
        Auth.getInstance().login(false);
        WebView login = page(app);
        String url = shadowOf(login).getLastLoadedUrl();
        // A plain GET returns the sign-in form.
        assertTrue(browse(url, null)[1].contains("<form method=\"post\">"));
        // A wrong password returns the page again with the error paragraph.
        assertTrue(browse(url, "email=bruno%40philos.example&password=wrong")[1].contains("<p>E-mail ou senha incorretos.</p>"));

        String[] signedIn = browse(url, "email=bruno%40philos.example&password=bruno-secret");
        assertEquals("302", signedIn[0]);
        // Handing the redirect to the web view client finishes the sign-in: the client takes the
        // URL (it returns true), the account arrives through the listener, and the activity is
        // finishing.
        assertTrue(shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, signedIn[1]));
        assertEquals("Bruno Lima", ((Account) next(result)).user.name);
        assertTrue(Auth.getInstance().isAuthenticated());
        assertTrue(((Activity) login.getContext()).isFinishing());

        Auth.getInstance().editProfile();
        // Tags are stripped, so only the page's text is compared.
        assertEquals("Editar perfil: Bruno", browse(shadowOf(page(app)).getLastLoadedUrl(), null)[1].replaceAll("<[^>]+>", ""));
        Auth.getInstance().changeProfile();
        // Only a 200 status is checked for the changeProfile page.
        assertEquals("200", browse(shadowOf(page(app)).getLastLoadedUrl(), null)[0]);
    }
}
