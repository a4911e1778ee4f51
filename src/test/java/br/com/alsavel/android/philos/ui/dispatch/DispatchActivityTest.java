/*
 * Checks the entry screen, which looks at connectivity, Play services and the app version before
 * it opens MainActivity and finishes. Each test builds DispatchActivity and inspects its queue of
 * started intents: online it goes home; offline it shows a no-connection panel whose try-again
 * button checks again; a newer latest version in the products data shows a simple update prompt; a
 * missing Play services status shows a dialog that leads to the store, and no version check is
 * logged. Tests that change shared state (the data system property, the shadowed Play services
 * status) restore it in finally blocks, so later tests see the defaults.
 */
package br.com.alsavel.android.philos.ui.dispatch;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import com.google.android.gms.common.ConnectionResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import standin.Data;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Peeks without removing, so the assertion that follows can still take the intent with
     * getNextStartedActivity.
     */
    private static boolean openedHome(DispatchActivity dispatch) {
        return shadowOf(dispatch).peekNextStartedActivity() != null;
    }

    @Test
    public void onlineTheVersionCheckOpensHome() {
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        await(() -> openedHome(dispatch));
        assertEquals(MainActivity.class.getName(),
                shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes after opening home.
        assertTrue(dispatch.isFinishing());
    }

    @Test
    public void offlineShowsNoConnectionAndTryAgainChecksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network info is kept to be put back later, and a null active network is what
        // makes the screen offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.sem_conexao).getVisibility());
        assertEquals(dispatch.getString(R.string.without_connection_message),
                ((TextView) dispatch.findViewById(R.id.try_again_text)).getText().toString());
        // Offline, nothing is started.
        assertNull(shadowOf(dispatch).peekNextStartedActivity());

        // Restored before the click, or the new check would again see no network.
        network.setActiveNetworkInfo(online);
        dispatch.findViewById(R.id.try_again).performClick();
        // The loading view shows right after the click.
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.loading).getVisibility());
        // Half a second of looper time lets any delayed work from the retry run before the wait
        // for the home intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> openedHome(dispatch));
        assertEquals(MainActivity.class.getName(),
                shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server knows a newer version (34) than this app's 33: a simple update, which "Agora não" lets wait. */
    @Test
    public void closingTheSimpleUpdatePromptOpensHome() throws Exception {
        // Writes a copy of the products data to target with latest raised from 33 to 34, one above
        // the app's version.
        Path data = Files.createDirectories(Path.of("target/avc-newer"));
        Files.writeString(data.resolve("avc-products.json"),
                Files.readString(Data.path("avc-products.json")).replace("\"latest\": 33", "\"latest\": 34"));
        // Points the server at the copied data; the property is cleared in finally so other tests
        // read the original.
        System.setProperty("standin.data", data.toString());
        try {
            DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(dispatch.getString(R.string.avc_simple_message), shadowOf(prompt).getMessage().toString());
            // The negative button is the "Agora não" that postpones the update.
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Idles the main looper so the dismissal's handling runs and starts home.
            shadowOf(getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(dispatch).getNextStartedActivity().getComponent().getClassName());
            assertTrue(dispatch.isFinishing());
        } finally {
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void withoutPlayServicesItsDialogOpensTheStoreAndNoVersionCheckRuns() {
        // The shadow reports Play services as missing for this test only.
        ShadowGoogleApiAvailability.setStatus(ConnectionResult.SERVICE_MISSING);
        try {
            DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class).setup().get();
            // The dialog is shown during setup itself, so it is read without waiting.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(dispatch.getString(R.string.cast_error_message, dispatch.getString(R.string.app_name)),
                    shadowOf(dialog).getMessage().toString());
            // The positive button starts the store page for Play services.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> shadowOf(dispatch).peekNextStartedActivity() != null);
            assertEquals("market://play.google.com/store/apps/details?id=com.google.android.gms&hl=en",
                    shadowOf(dispatch).getNextStartedActivity().getDataString());
            // An empty log for the DispatchPresenter tag is the sign that the version check never
            // ran.
            assertTrue(ShadowLog.getLogsForTag("DispatchPresenter").isEmpty());
        } finally {
            // Back to SUCCESS so later tests in the class get Play services.
            ShadowGoogleApiAvailability.setStatus(ConnectionResult.SUCCESS);
        }
    }
}
