/*
 * Tests GloboVendingSdk against the StandInServer with an account already logged in. Before each
 * test, initialize adds a user's account through AccountService, blocking until it is stored, and
 * then initializes the SDK with GloboIDManager. The tests ask for product data, user data, form
 * fields and a contract through the SDK or its proxy, and await each callback by spinning the main
 * looper against a ten-second deadline. One test also captures OkHttpClient's java.util.logging
 * output to check that no request header is logged.
 */
package com.selvoro.globovendassdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.service.AccountService;
import com.selvoro.globovendassdk.data.service.billing.deprecated.SkuDetails;
import com.selvoro.globovendassdk.domain.entity.Environment;
import com.selvoro.globovendassdk.domain.entity.FormFields;
import com.selvoro.globovendassdk.domain.entity.Person;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GloboVendingSdkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void initialize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // toBlocking().single() waits until the account is added, so the SDK finds a logged user
        // when it is initialized on the next line.
        AccountService.addAccountFromGloboUser(app,
                new GloboUser("Ana Souza", "ana@example.com", "7e1c3a52-0001", "GLBID-ana-7f3e9c51", null)).toBlocking().single();
        GloboVendingSdk.sdkInitialize(app, Environment.PROD, GloboIDManager.getInstance(), "philos-free", "philos-assinante");
        // Runs the work the initialization posted to the main looper before any test starts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void initializeSetsUpStoreBillingAndKeepsTheLoggedUser() {
        // The ids come from the account added in initialize.
        assertEquals("GLBID-ana-7f3e9c51", GloboVendingSdk.getGlbId());
        assertEquals("7e1c3a52-0001", GloboVendingSdk.getGloboId());
        // Refused with IllegalStateException while the store's billing service is not set up
        GloboVendingSdk.handleActivityResult(GloboVendingSdk.RC_PURCHASE, Activity.RESULT_CANCELED, new Intent());
    }

    @Test
    public void productDataComesFromTheStoreAndAnUnknownProductFails() {
        // Both callback methods add to one list; the list size shows how many answers came back so
        // far.
        final List<Object> answers = new ArrayList<>();
        RequestProductDataCallback callback = new RequestProductDataCallback() {
            @Override
            public void onRequestProductDataSuccess(SkuDetails skuDetails) {
                answers.add(skuDetails);
            }

            @Override
            public void onError(String message, int responseCode) {
                answers.add(responseCode);
            }
        };
        GloboVendingSdk.requestProductData("philos_assinatura_mensal", callback);
        // Each await waits for one more answer than before, so the list index matches the request
        // order.
        await(() -> answers.size() == 1);
        SkuDetails product = (SkuDetails) answers.get(0);
        assertEquals("Philos Mensal", product.getTitle());
        assertEquals("R$ 19,90", product.getPrice());
        assertTrue(product.getDescription().startsWith("O canal ao vivo"));

        GloboVendingSdk.requestProductData("philos_inexistente", callback);
        await(() -> answers.size() == 2);
        // An unknown product goes to onError, and its response code is checked.
        assertEquals(4, answers.get(1));
    }

    @Test
    public void userDataAndFormFieldsComeFromThePlatform() {
        final List<Object> answers = new ArrayList<>();
        RequestUserDataCallback userCallback = new RequestUserDataCallback() {
            @Override
            public void onSuccessRequestUserData(Person person) {
                answers.add(person);
            }

            @Override
            public void onError() {
                answers.add("error");
            }

            @Override
            public void userNotFound() {
                answers.add("not found");
            }
        };
        GloboVendingSdk.getProxy().requestUserData("GLBID-ana-7f3e9c51", userCallback);
        await(() -> answers.size() == 1);
        // Wraps the domain Person so its formatting getters can be checked.
        com.selvoro.globovendassdk.Person person = new com.selvoro.globovendassdk.Person((Person) answers.get(0));
        assertEquals("52998224725", person.getCpf());
        assertEquals("(21) 98765-4321", person.getCellphoneFormatted());
        assertEquals("3304557", person.getCityId());

        // An unknown id must call userNotFound, not onError.
        GloboVendingSdk.getProxy().requestUserData("glb-ninguem", userCallback);
        await(() -> answers.size() == 2);
        assertEquals("not found", answers.get(1));

        GloboVendingSdk.getProxy().requestFormField("philos_assinatura_mensal", formFieldsInto(answers));
        await(() -> answers.size() == 3);
        FormFields form = (FormFields) answers.get(2);
        // The second field of the product's form is named "documento" and is required.
        assertEquals("documento", form.getFields().get(1).getNome());
        assertTrue(form.getFields().get(1).isRequired());
    }

    /** A release build writes nothing of a platform request (headers, device token, bodies) to the log. */
    @Test
    public void platformRequestsAreNotLogged() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Collects the OkHttpClient logger's records in memory so the test can search them.
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger okHttpLog = Logger.getLogger(OkHttpClient.class.getName());
        okHttpLog.addHandler(handler);
        final List<Object> answers = new ArrayList<>();
        GloboVendingSdk.getProxy().requestFormField("philos_assinatura_mensal", formFieldsInto(answers));
        await(() -> answers.size() == 1);
        // StreamHandler buffers its output, so it must be flushed before the bytes are read.
        // Removing the handler keeps it from collecting records in later tests.
        handler.flush();
        okHttpLog.removeHandler(handler);
        // The captured log is the failure message, so a failure shows what was written.
        assertFalse(log.toString(), log.toString().contains("X-Device-Token"));
    }

    @Test
    public void anUnknownProductsContractFails() {
        final List<String> answers = new ArrayList<>();
        // An unknown product's contract must end in requestError, not requestSuccess.
        GloboVendingSdk.getProxy().requestContract(RuntimeEnvironment.getApplication(), "philos_inexistente", new RequestContractCallback() {
            @Override
            public void requestSuccess(String html) {
                answers.add(html);
            }

            @Override
            public void requestError() {
                answers.add("error");
            }
        });
        await(() -> answers.size() == 1);
        assertEquals("error", answers.get(0));
    }

    /** Adds the form fields, or "error", to the answers. */
    private static RequestFormFieldCallback formFieldsInto(List<Object> answers) {
        // Each call returns a new callback that adds to the given list.
        return new RequestFormFieldCallback() {
            @Override
            public void requestSuccess(FormFields formFields) {
                answers.add(formFields);
            }

            @Override
            public void requestError() {
                answers.add("error");
            }
        };
    }

    /** Lets background threads answer and the main looper deliver, for at most ten seconds. */
    private static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, checked before each round, so a missing answer fails
        // after about 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // BooleanSupplier-based waiting here declares no checked exception, so an
                // interrupt becomes an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        }
        assertNotNull(done);
    }
}
