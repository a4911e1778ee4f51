package br.com.alsavel.android.philos.ui.knowphilos;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.Screens;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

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
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_conta);
        await(() -> main.findViewById(R.id.btnAboutPhilosTryOut) != null);
        main.findViewById(R.id.btnAboutPhilosTryOut).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(KnowPhilos.class.getName(), open.getComponent().getClassName());

        Screens.logIn(main, main.getString(R.string.service_id_free), "ana@example.com", "ana-secret");

        KnowPhilos know = Robolectric.buildActivity(KnowPhilos.class, open).setup().get();
        TextView price = know.findViewById(R.id.old_philos_price);
        await(() -> price.length() > 0);
        assertEquals("R$ 19,90/mês", price.getText().toString());

        know.findViewById(R.id.experimente).performClick();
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
        await(() -> form.findViewById(com.selvoro.globovendassdk.R.id.submit).isEnabled()
                && city.getSelectedItem() instanceof BaseCityInfo);
        form.findViewById(com.selvoro.globovendassdk.R.id.submit).performClick();
        await(form::isFinishing);
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        // the store took no payment: no error, no success screen, the screen stays
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(know).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(know.isFinishing());
    }
}
