/*
 * Drives the home screen's Account tab through a GloboID login and back out, checking which views
 * are shown. accountTab() opens the tab and waits for its login link; logIn() clicks it and fills
 * in the GloboID window that the click started. await is used after every asynchronous step
 * because the account data and images arrive later than the click that asks for them.
 */
package br.com.alsavel.android.philos.ui.account;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.view.GloboIDActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** In a sandbox of its own: the SDKs keep the first test's context and session in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.ui.account")
public class NewAccountFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once per class, before either test.
        StandInServer.start();
    }

    /** Home's Account tab, logged out. */
    private static MainActivity accountTab() {
        // Push auth gets its token before the main screen starts.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_conta);
        await(() -> main.findViewById(R.id.txtNewAccountLogin) != null);
        return main;
    }

    /** The tab's login link, and the GloboID window's form filled in and sent. */
    private static void logIn(MainActivity main, String email, String password) {
        // The click starts GloboID, and its intent is taken from the main activity to build the
        // window.
        main.findViewById(R.id.txtNewAccountLogin).performClick();
        Activity window = Robolectric.buildActivity(GloboIDActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The login form is built asynchronously, so the button is waited for before the fields
        // are filled.
        await(() -> window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button) != null);
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_email_input)).setText(email);
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_password_input)).setText(password);
        window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button).performClick();
    }

    @Test
    public void logsInThroughGloboIdShowsTheUserAndLogsOutAfterConfirming() {
        MainActivity main = accountTab();
        // Both views are looked up once and checked again after each state change.
        View loggedOut = main.findViewById(R.id.layoutNewAccountUnloggedUser);
        View loggedIn = main.findViewById(R.id.loggedUser);
        assertEquals(View.VISIBLE, loggedOut.getVisibility());
        assertEquals(View.GONE, loggedIn.getVisibility());

        logIn(main, "bruno@example.com", "bruno-secret");
        TextView name = main.findViewById(R.id.username);
        // Visibility alone is not enough, because the name is filled in separately; the check
        // waits for both.
        await(() -> loggedIn.getVisibility() == View.VISIBLE && name.length() > 0);
        assertEquals("Bruno Lima", name.getText().toString());
        assertEquals("bruno@example.com", ((TextView) main.findViewById(R.id.emailUser)).getText().toString());
        assertEquals(View.GONE, loggedOut.getVisibility());

        // Logging out first asks for confirmation; the latest dialog is that prompt, and its
        // positive button goes ahead.
        main.findViewById(R.id.txtNewAccountLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> loggedOut.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loggedIn.getVisibility());
        // Once logged out, the logout link is hidden along with the user block.
        assertEquals(View.GONE, main.findViewById(R.id.txtNewAccountLogout).getVisibility());
    }

    /** In a sandbox of its own too (another instrumented package makes another sandbox). */
    @Test
    @Config(instrumentedPackages = "br.com.alsavel.android.philos.ui.main")
    public void showsThePayTvUsersPhotoAndTheProvidersLogo() {
        MainActivity main = accountTab();
        logIn(main, "ana@example.com", "ana-secret");
        ImageView avatar = main.findViewById(R.id.userAvatar), logo = main.findViewById(R.id.authImage);
        // Picasso hands its decoded images to the screen in batches, 200 ms of the device's clock apart.
        await(() -> {
            // Advances the looper clock 250 ms per check, more than the 200 ms between batches, so
            // each check lets at least one batch through.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() != null && logo.getDrawable() != null;
        });
        // For this user, the provider logo and its caption are shown.
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.authBy).getVisibility());
    }
}
