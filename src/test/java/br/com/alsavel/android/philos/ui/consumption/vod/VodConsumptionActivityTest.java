/*
 * Opens the video-on-demand screen directly with a VodCurrentPlaying extra, then checks its
 * metadata, its playback, pausing across the lifecycle and handing playback to a Cast receiver.
 * open builds and sets up the activity with only the video id filled in. playing waits until the
 * fragment in the player container is a Player whose active playback is PLAYING and whose position
 * is a number, then returns it. One test reads the presenter's private isViewPaused field by
 * reflection, so renaming that field or the activity's presenter field breaks it.
 */
package br.com.alsavel.android.philos.ui.consumption.vod;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.selvoro.video.player.Player;
import io.clappr.player.components.Playback;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VodConsumptionActivityTest {

    /**
     * Starts the server that answers the metadata and the stream, once for the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void showsTheVideosMetadataAndPlaysIt() {
        // The same id, 7645001, is used by every test in this class, and its metadata is compared
        // verbatim.
        VodConsumptionActivity vod = open(7645001).get();

        TextView title = vod.findViewById(R.id.consumo_vod_metadata_title);
        await(() -> title.length() > 0);
        assertEquals("O que é a virtude?", title.getText().toString());
        // Year, duration and country are joined by bullets on one line.
        assertEquals("2019 • 44 min • Brasil", ((TextView) vod.findViewById(R.id.metadata_vod)).getText().toString());
        assertEquals("Sócrates pergunta a um general o que é a coragem, e a conversa chega à virtude.",
                ((TextView) vod.findViewById(R.id.description_vod)).getText().toString().trim());

        // the free video plays in the player placed in the screen's player area
        assertEquals("7645001", playing(vod).getCore().getOptions().getSource());
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as pause, stop and restart after setup() has run create, start and resume.
     */
    private static ActivityController<VodConsumptionActivity> open(int id) {
        VodCurrentPlaying video = new VodCurrentPlaying();
        video.idGloboVideos = id;
        return Robolectric.buildActivity(VodConsumptionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VodConsumptionActivity.class).putExtra(VodConsumptionActivity.TRACK_ITEM_EXTRA, video)).setup();
    }

    /** The screen's player once its video plays (its stream, not the video id it was resolved from). */
    private static Player playing(VodConsumptionActivity vod) {
        // PLAYING alone is not enough: the position is also required to be a number, because the
        // pause test compares positions.
        await(() -> {
            Fragment player = vod.getSupportFragmentManager().findFragmentById(R.id.player_container);
            return player instanceof Player && ((Player) player).getCore() != null
                    && ((Player) player).getCore().getActivePlayback() != null
                    && ((Player) player).getCore().getActivePlayback().getState() == Playback.State.PLAYING
                    && !Double.isNaN(((Player) player).getPosition());
        });
        return (Player) vod.getSupportFragmentManager().findFragmentById(R.id.player_container);
    }

    @Test
    public void leavingTheScreenPausesTheVideoAndComingBackResumesIt() throws Exception {
        ActivityController<VodConsumptionActivity> screen = open(7645001);
        Player player = playing(screen.get());
        // Five seconds of main-looper time pass so playback advances before the screen leaves.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Pause, then stop, the order leaving the screen takes.
        screen.pause().stop();
        double held = player.getPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // With the screen stopped, a further five seconds must leave the position exactly
        // unchanged (delta 0).
        assertEquals(held, player.getPosition(), 0.0);
        // the presenter was told the screen paused
        Field presenter = VodConsumptionActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Field paused = VodConsumptionPresenter.class.getDeclaredField("isViewPaused");
        paused.setAccessible(true);
        assertTrue(paused.getBoolean(presenter.get(screen.get())));

        // Restart, then resume, the order returning to the screen takes.
        screen.restart().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A position of about held plus 5, within 1 second, shows play resumed from the held
        // point; a held 4.8 expects 8.8 to 10.8.
        assertEquals(held + 5, player.getPosition(), 1.0);
    }

    /** The cast button connects the one receiver: it gets the video and the screen's player pauses until it disconnects. */
    @Test
    public void castingPausesThePlayerUntilTheReceiverDisconnects() {
        VodConsumptionActivity vod = open(7645001).get();
        Playback local = playing(vod).getCore().getActivePlayback();
        // One click connects to the single receiver. The session and its media can arrive later,
        // so the wait covers both.
        vod.findViewById(R.id.castButton).performClick();
        await(() -> {
            CastSession session = CastContext.getSharedInstance(vod).getSessionManager().getCurrentCastSession();
            return session != null && session.getRemoteMediaClient().getMediaInfo() != null;
        });
        MediaInfo cast = CastContext.getSharedInstance(vod).getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo();
        // The receiver gets the video id as its content id.
        assertEquals("7645001", cast.getContentId());
        assertEquals(Playback.State.PAUSED, local.getState());

        // A second click disconnects, and playing then waits for the local playback to be PLAYING
        // again, which acts as this test's final assertion.
        vod.findViewById(R.id.castButton).performClick();
        playing(vod);
    }
}
