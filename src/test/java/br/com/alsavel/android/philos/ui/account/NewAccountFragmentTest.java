package br.com.alsavel.android.philos.ui.account;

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
import android.widget.TextView;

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
        StandInServer.start();
    }

    @Test
    public void logsInThroughGloboIdShowsTheUserAndLogsOutAfterConfirming() {
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_conta);
        await(() -> main.findViewById(R.id.txtNewAccountLogin) != null);
        View loggedOut = main.findViewById(R.id.layoutNewAccountUnloggedUser);
        View loggedIn = main.findViewById(R.id.loggedUser);
        assertEquals(View.VISIBLE, loggedOut.getVisibility());
        assertEquals(View.GONE, loggedIn.getVisibility());

        main.findViewById(R.id.txtNewAccountLogin).performClick();
        Activity window = Robolectric.buildActivity(GloboIDActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button) != null);
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_email_input)).setText("bruno@example.com");
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_password_input)).setText("bruno-secret");
        window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button).performClick();
        TextView name = main.findViewById(R.id.username);
        await(() -> loggedIn.getVisibility() == View.VISIBLE && name.length() > 0);
        assertEquals("Bruno Lima", name.getText().toString());
        assertEquals("bruno@example.com", ((TextView) main.findViewById(R.id.emailUser)).getText().toString());
        assertEquals(View.GONE, loggedOut.getVisibility());

        main.findViewById(R.id.txtNewAccountLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> loggedOut.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loggedIn.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtNewAccountLogout).getVisibility());
    }
}
