/*
 * Follows a sign-up from Know Philos to the sales SDK's registration form and its submission. The
 * try-out button starts the login SDK's window, whose sign-up form creates the account. The intent
 * KnowPhilos starts next is used to build RegistrationActivity, which must show the new account's
 * email. After a CPF is typed and the state and city lists load, KnowPhilosTest.submitAndPayUnpaid
 * finishes the flow, so changes there affect both tests.
 */
package br.com.alsavel.android.philos.ui.knowphilos;

import static br.com.alsavel.android.philos.Screens.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.alsavel.android.philos.R;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.view.GloboIDActivity;
import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Know Philos for a new account, in a sandbox of its own: the SDKs keep the first test's session in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.sales")
public class KnowPhilosNewAccountTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A user who signs up from Know Philos gets the form with the new account's email, and submits it. */
    @Test
    public void aNewAccountFillsInAndSubmitsTheForm() {
        // One registration intent is handled before Know Philos opens.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        KnowPhilos know = Robolectric.buildActivity(KnowPhilos.class).setup().get();
        // The try-out button starts the sign-up window, whose intent is built into GloboIDActivity
        // just below.
        know.findViewById(R.id.experimente).performClick();
        Intent signUp = shadowOf(know).getNextStartedActivity();
        GloboIDActivity window = Robolectric.buildActivity(GloboIDActivity.class, signUp).setup().get();
        await(() -> window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_signup_button) != null);
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_signup_name_input)).setText("Davi Rocha");
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_signup_email_input)).setText("davi@example.com");
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_input_password)).setText("davi-secret");
        window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_signup_button).performClick();

        // The intent arrives some time after sign-up, and getNextStartedActivity removes what it
        // returns, so each popped intent is kept in the list and the first one is used.
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(know).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, started.get(0)).setup().get();
        // The form is ready only when it holds the new account's email.
        await(() -> "davi@example.com".equals(form.getUserEmail()));
        ((EditText) form.findViewById(com.selvoro.globovendassdk.R.id.input_cpf)).setText("52998224725");
        // submit once the states and the first state's cities are in
        Spinner city = form.findViewById(com.selvoro.globovendassdk.R.id.city_spinner);
        // An enabled submit is not enough: the city spinner holds a BaseCityInfo only once the
        // first state's cities have loaded.
        await(() -> form.findViewById(com.selvoro.globovendassdk.R.id.submit).isEnabled()
                && city.getSelectedItem() instanceof BaseCityInfo);
        // The shared ending submits, pays and checks that nothing follows.
        KnowPhilosTest.submitAndPayUnpaid(know, form);
    }
}
