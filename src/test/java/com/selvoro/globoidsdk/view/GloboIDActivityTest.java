/*
 * Tests GloboIDActivity, the login window that GloboIDManager.logIn opens, by driving its views
 * under Robolectric against the StandInServer. openLogin initializes the SDK, calls logIn from a
 * plain activity, and builds the window from the intent logIn started. The tests then type into
 * the form and click buttons, and until spins the main looper while network answers arrive. They
 * cover form validation messages, a wrong password, a successful login, a cancelled Google
 * sign-in, closing the window, and the extra-data form for service 6760, including a birth date
 * picked under an Arabic locale.
 */
package com.selvoro.globoidsdk.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.util.Environment;
import com.selvoro.globoidsdk.view.userdata.AddressView;
import com.selvoro.globoidsdk.view.userdata.BirthdateView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GloboIDActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gets the user, exception or "cancel" passed to the GloboLoginCallback. Callbacks may add
     * entries while until polls the list.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private GloboIDActivity window;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 s of real time, twice the GloboIDManagerTest limit.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** GloboIDManager.logIn from the app's screen opens the window with the login form. */
    private void openLogin(String serviceId) {
        GloboIDSDK.sdkInitialize(app, "br.tv.horizonte.philos.vod.android", "philos-sender", Environment.PROD);
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // logIn only starts an activity. Robolectric records the intent without launching it, so
        // the test builds GloboIDActivity from that intent itself.
        GloboIDManager.getInstance().logIn(screen, serviceId, new GloboLoginCallback() {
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
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GloboIDActivity.class.getName(), started.getComponent().getClassName());
        window = Robolectric.buildActivity(GloboIDActivity.class, started).setup().get();
        // Runs tasks already posted, so the login form is in place before the test looks up its
        // views.
        shadowOf(getMainLooper()).idle();
    }

    private String submit(String email, String password) throws InterruptedException {
        TextView message = window.findViewById(R.id.globoid_fragment_login_error);
        // Hiding the message first means VISIBLE can only come from this submission.
        message.setVisibility(View.GONE);
        send(email, password);
        // Stops at either outcome: a message shown in the form, or an answer reaching the
        // callback.
        until(() -> message.getVisibility() == View.VISIBLE || !results.isEmpty());
        // After a successful login the message may still hold earlier text, so callers only use
        // the return value for refusals.
        return message.getText().toString();
    }

    /** Types the e-mail and password into the login form and presses its button. */
    private void send(String email, String password) {
        ((EditText) window.findViewById(R.id.globoid_fragment_login_email_input)).setText(email);
        ((EditText) window.findViewById(R.id.globoid_fragment_login_password_input)).setText(password);
        window.findViewById(R.id.globoid_fragment_login_button).performClick();
    }

    @Test
    public void loginFormChecksTheFieldsShowsTheRefusalAndLogsIn() throws Exception {
        openLogin("6759");
        // Empty fields are refused with a message naming what is missing. These checks leave the
        // window open and send nothing to the callback.
        assertEquals("O email e senha devem ser preenchidos", submit("", ""));
        assertEquals("Preencha sua senha", submit("ana@example.com", ""));
        assertEquals("Preencha seu email", submit("", "ana-secret"));
        assertEquals("Email ou senha incorretos.", submit("ana@example.com", "wrong"));
        // Neither the field checks nor the wrong password reach the callback, so the window stays
        // open after each.
        assertTrue(results.isEmpty());

        // The return value is ignored here; success is shown by the callback and the window
        // finishing.
        submit("ana@example.com", "ana-secret");
        until(() -> !results.isEmpty());
        assertEquals("GLBID-ana-7f3e9c51", ((GloboUser) results.get(0)).getGlbId());
        assertEquals("Ana Souza", GloboIDManager.getInstance().getLoggedUser(app).getName());
        assertTrue(window.isFinishing());
    }

    @Test
    public void googleButtonAsksForTheSignInAndACancelLeavesTheForm() {
        openLogin("6759");
        EditText email = window.findViewById(R.id.globoid_fragment_login_email_input);
        email.setText("ana@example.com");
        window.findViewById(R.id.globoid_fragment_login_google_button).performClick();
        // The Google button starts an activity for a result, and its intent carries
        // GoogleSignInApi.ACTION_SIGN_IN.
        Intent signIn = shadowOf(window).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.getAction());
        // A RESULT_CANCELED answer with no data must leave the login form as it was.
        shadowOf(window).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertFalse(window.isFinishing());
        assertTrue(results.isEmpty());
        // The form is still on screen and the e-mail typed before the click is kept.
        assertTrue(email.isShown());
        assertEquals("ana@example.com", email.getText().toString());
    }

    @Test
    public void closingTheWindowCancels() {
        openLogin("6759");
        window.findViewById(R.id.globoid_activity_close_button).performClick();
        // Closing calls onCancel exactly once and logs nobody in.
        assertEquals(List.of("cancel"), results);
        assertTrue(window.isFinishing());
        assertFalse(GloboIDManager.getInstance().isLogged(app));
    }

    private static EditText input(View field) {
        // Each data field is a ViewGroup whose child 0 is its EditText and child 1 its error
        // TextView.
        return (EditText) ((ViewGroup) field).getChildAt(0);
    }

    /** The pay-TV service needs an address, which Ana lacks: her login shows the form for it. */
    @Test
    public void dataTheServiceNeedsIsAskedForAndSavingCompletesTheLogin() throws Exception {
        openLogin("6760");
        send("ana@example.com", "ana-secret");
        until(() -> window.findViewById(R.id.fragment_user_data_enhancement_address) != null);
        // Only the address is asked for here, so the birth date field stays hidden.
        assertEquals(View.GONE, window.findViewById(R.id.fragment_user_data_enhancement_birthdate).getVisibility());
        AddressView address = window.findViewById(R.id.fragment_user_data_enhancement_address);
        View postalCode = window.findViewById(R.id.view_user_data_enhancement_address_postal_code_field);

        input(postalCode).setText("99999999");
        // Waits until the AddressView has taken in the typed code, which happens after the code is
        // looked up.
        until(() -> "99999999".equals(address.getValue().getPostalCode()));
        TextView error = (TextView) ((ViewGroup) postalCode).getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility()); // the lookup's answer already says so
        // Saving with the unknown code is refused and keeps the lookup's error text shown.
        window.findViewById(R.id.fragment_user_data_enhancement_save_button).performClick();
        assertEquals("CEP não encontrado.", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        input(postalCode).setText("01310100");
        // A code the lookup knows fills in the city, and the number is still typed by hand.
        until(() -> address.getValue().getCity() != null);
        input(window.findViewById(R.id.view_user_data_enhancement_address_number_field)).setText("1000");
        window.findViewById(R.id.fragment_user_data_enhancement_save_button).performClick();
        // A successful save replaces the form with a finish screen, and its button ends the login.
        until(() -> window.findViewById(R.id.fragment_user_data_enhancement_finish_button) != null);
        window.findViewById(R.id.fragment_user_data_enhancement_finish_button).performClick();
        until(() -> !results.isEmpty());
        // The user reaches the callback only after the finish button, not after the save.
        assertEquals("GLBID-ana-7f3e9c51", ((GloboUser) results.get(0)).getGlbId());
        assertTrue(window.isFinishing());
    }

    /** Under an Arabic locale the picked birth date keeps its yyyy-MM-dd value. */
    @Test
    @Config(qualifiers = "ar")
    public void aBirthdatePickedUnderAnArabicLocaleKeepsItsMachineForm() throws Exception {
        openLogin("6760");
        send("carla@example.com", "carla-secret");
        until(() -> window.findViewById(R.id.fragment_user_data_enhancement_birthdate) != null);
        BirthdateView birthdate = window.findViewById(R.id.fragment_user_data_enhancement_birthdate);
        // Clicking the birth date input opens a DatePickerDialog, which ShadowDialog returns as
        // the latest dialog.
        input(window.findViewById(R.id.view_user_data_enhancement_birthdate_input)).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 1990, 2, 5 is 5 March 1990, which gives "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1990-03-05", birthdate.getValue());
    }
}
