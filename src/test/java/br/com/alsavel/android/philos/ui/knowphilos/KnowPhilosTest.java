/*
 * Walks a logged-in free user from the account tab to Know Philos, then through the price, the
 * sales registration form, its contract page and a purchase the store leaves unpaid. The login
 * happens after Know Philos's intent is captured but before the activity is built, so the screen
 * starts with a session. submitAndPayUnpaid is shared with KnowPhilosNewAccountTest: it submits
 * the form, follows the state screen's pay button, waits a second, then checks that neither screen
 * started anything, no dialog showed and Know Philos is still open.
 */
package br.com.alsavel.android.philos.ui.knowphilos;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Screens;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.presenter.scene.error.ContractActivity;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;
import com.selvoro.globovendassdk.presenter.scene.state.StateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** In a sandbox of its own: the SDKs keep the first test's context and session in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.ui.knowphilos")
public class KnowPhilosTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void showsTheStorePriceAndTheUnpaidPurchaseSubscribesNothing() {
        // One registration intent is handled before any screen, as in the other login tests.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_conta);
        // The account tab's view is built after the tab is selected, so the wait covers the
        // button's appearance.
        await(() -> main.findViewById(R.id.btnAboutPhilosTryOut) != null);
        main.findViewById(R.id.btnAboutPhilosTryOut).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KnowPhilos.class.getName(), open.getComponent().getClassName());

        // Logs in with the free service id, so Know Philos opens for a user who has an account but
        // no subscription.
        Screens.logIn(main, main.getString(R.string.service_id_free), "ana@example.com", "ana-secret");

        KnowPhilos know = Robolectric.buildActivity(KnowPhilos.class, open).setup().get();
        TextView price = know.findViewById(R.id.old_philos_price);
        await(() -> price.length() > 0);
        // The price comes from the store, in reais with a comma decimal and per month.
        assertEquals("R$ 19,90/mês", price.getText().toString());

        know.findViewById(R.id.experimente).performClick();
        // Pops each started intent into a list so the first one is not lost between polls.
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(know).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        assertEquals(RegistrationActivity.class.getName(), started.get(0).getComponent().getClassName());
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, started.get(0)).setup().get();
        // prefilled from the platform; submit once the address looked up from the CEP is in
        Spinner city = form.findViewById(com.selvoro.globovendassdk.R.id.city_spinner);
        // Submit is enabled and the city spinner holds a BaseCityInfo only after the address
        // lookup fills the form.
        await(() -> form.findViewById(com.selvoro.globovendassdk.R.id.submit).isEnabled()
                && city.getSelectedItem() instanceof BaseCityInfo);

        // the contract link shows the platform's contract as markup, its "10%" kept
        TextView link = form.findViewById(com.selvoro.globovendassdk.R.id.contract_holder);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // A one-slot array lets the lambda keep the intent it pops.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(form).getNextStartedActivity()) != null);
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, opened[0]).setup().get();
        WebView page = contract.findViewById(com.selvoro.globovendassdk.R.id.html_content);
        // The contract is loaded as HTML data whose last paragraph must still end with the "10%"
        // text, so the percent sign survives the markup.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.endsWith("no máximo 10% do valor.</p>"));
        submitAndPayUnpaid(know, form);
    }

    /**
     * The submitted form gives way to the state screen, whose pay button goes to the store; the
     * store took no payment: no error, no success screen, Know Philos stays.
     */
    static void submitAndPayUnpaid(KnowPhilos know, RegistrationActivity form) {
        // Submitting finishes the form and starts the state screen, which is read from the form's
        // queue.
        form.findViewById(com.selvoro.globovendassdk.R.id.submit).performClick();
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(form).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        // The form finishes as it hands over to the state screen.
        assertTrue(form.isFinishing());
        Intent next = started.get(0);
        assertEquals(StateActivity.class.getName(), next.getComponent().getClassName());
        StateActivity state = Robolectric.buildActivity(StateActivity.class, next).setup().get();
        Button pay = state.findViewById(com.selvoro.globovendassdk.R.id.btn_state_view);
        // The state screen's button label is "IR PARA O PAGAMENTO".
        assertEquals("IR PARA O PAGAMENTO", pay.getText().toString());
        pay.performClick();
        // Paying finishes the state screen.
        await(state::isFinishing);
        // One second of wall-clock time lets any late store result start a screen or show a dialog
        // before the null checks below.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(state).getNextStartedActivity());
        assertNull(shadowOf(know).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        // Know Philos is still open after an unpaid purchase.
        assertFalse(know.isFinishing());
    }
}
