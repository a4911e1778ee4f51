/*
 * Drives the on-air screen from the home screen's simulcast card, with the server started once for
 * the class, and checks the login gate on a blocked program and the links that open programs as
 * videos. Both tests set up MainActivity, click the card and build OnAirConsumptionActivity from
 * the intent that click started, so the "current" and "next" extras are whatever the home screen
 * chose. playing reads the source of the first Player fragment that has a core. opened pops the
 * next started intent and returns the video id carried in its track extra.
 */
package br.com.alsavel.android.philos.ui.consumption.onair;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.ui.consumption.vod.VodConsumptionActivity;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlaying;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import com.selvoro.globoid.pushauth.PushAuthGcmRegistrationService;
import com.selvoro.globoidsdk.view.GloboIDActivity;

import io.clappr.player.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.StandInServer;

/** In a sandbox of its own: the SDKs keep the first test's context and session in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "br.com.alsavel.android.philos.ui.consumption.onair")
public class OnAirConsumptionActivityTest {

    /**
     * Starts the server the screens talk to, once, before any test in this class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Returns null while no Player fragment has a core yet, which is how the logged-out case shows
     * that nothing plays; otherwise it returns the source of the first such fragment in
     * fragment-manager order.
     */
    private static String playing(OnAirConsumptionActivity live) {
        for (Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Player && ((Player) fragment).getCore() != null) {
                return ((Player) fragment).getCore().getOptions().getSource();
            }
        }
        return null;
    }

    /** Subscriber-only: logged out, the screen asks to log in; Ana, whose provider allows it, gets the live id played. */
    @Test
    public void showsTheProgramAndPlaysTheLiveIdOnceASubscriberLogsIn() {
        // Handles one intent of the registration service before any screen opens, the same first
        // step the other login tests here take.
        Robolectric.buildIntentService(PushAuthGcmRegistrationService.class).handleIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.simulcast_title);
        // The card is clicked only once its title has text, so the intent it starts carries a
        // loaded program.
        await(() -> title.length() > 0);
        main.findViewById(R.id.simulcast_card).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is kept in a
        // local and reused below.
        Intent open = shadowOf(main).getNextStartedActivity();
        // whichever program the clock puts on air, it is for subscribers here
        Simulcast current = (Simulcast) open.getSerializableExtra("current");
        // Marking the program blocked and putting it back replaces the extra, so the screen sees a
        // subscriber-only program whatever the schedule returned.
        current.setBlocked(true);
        open.putExtra("current", current);
        OnAirConsumptionActivity live = Robolectric.buildActivity(OnAirConsumptionActivity.class, open).setup().get();

        TextView metadata = live.findViewById(R.id.consumo_simulcast_metadata_title);
        // The metadata title first shows the generic programming string, so the wait also requires
        // a different text before it is compared with the home card's title.
        await(() -> metadata.length() > 0 && !metadata.getText().toString().equals(live.getString(R.string.programacao_philos)));
        assertEquals(title.getText().toString(), metadata.getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.player_tapume_subscribe).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.login).getVisibility());
        // No player has a core while the subscribe overlay and login button are shown.
        assertEquals(null, playing(live));

        live.findViewById(R.id.login).performClick();
        // The login click starts the login SDK's window, and building it from that intent brings
        // up its login form.
        GloboIDActivity window = Robolectric.buildActivity(GloboIDActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        await(() -> window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button) != null);
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_email_input)).setText("ana@example.com");
        ((EditText) window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_password_input)).setText("ana-secret");
        window.findViewById(com.selvoro.globoidsdk.R.id.globoid_fragment_login_button).performClick();
        // Playback starts only after the login reaches the screen, so the test waits for a source
        // instead of reading it at once.
        await(() -> playing(live) != null);
        // The source is the live id, not the program's video id.
        assertEquals("3981919", playing(live));
        assertTrue(live.findViewById(R.id.player_tapume_subscribe).getVisibility() != View.VISIBLE);
    }

    /** The series title opens the program on air and the next program's thumb the next one, each as its own video. */
    @Test
    public void theSeriesTitleAndTheNextThumbOpenTheirPrograms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((TextView) main.findViewById(R.id.simulcast_title)).length() > 0);
        main.findViewById(R.id.simulcast_card).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        OnAirConsumptionActivity live = Robolectric.buildActivity(OnAirConsumptionActivity.class, open).setup().get();

        // The series title starts a video screen. opened pops that intent, so the thumb click
        // below is read from a queue that no longer holds the first one.
        live.findViewById(R.id.consumo_simulcast_serie_title).performClick();
        assertEquals(((Simulcast) open.getSerializableExtra("current")).getIdGloboVideos(), opened(live));
        live.findViewById(R.id.thumb_image_next).performClick();
        // The next program's thumb opens the "next" extra's video, a separate started activity.
        assertEquals(((Simulcast) open.getSerializableExtra("next")).getIdGloboVideos(), opened(live));
    }

    /**
     * If the click started no activity this fails with a NullPointerException, because the popped
     * intent is dereferenced directly.
     */
    private static int opened(OnAirConsumptionActivity live) {
        return ((VodCurrentPlaying) shadowOf(live).getNextStartedActivity().getSerializableExtra(VodConsumptionActivity.TRACK_ITEM_EXTRA)).idGloboVideos;
    }
}
