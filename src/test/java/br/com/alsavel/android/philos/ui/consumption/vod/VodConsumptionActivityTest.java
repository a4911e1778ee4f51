package br.com.alsavel.android.philos.ui.consumption.vod;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import com.selvoro.video.player.Player;
import io.clappr.player.components.Playback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VodConsumptionActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void showsTheVideosMetadataAndPlaysIt() {
        VodCurrentPlaying video = new VodCurrentPlaying();
        video.idGloboVideos = 7645001;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodConsumptionActivity.class)
                .putExtra(VodConsumptionActivity.TRACK_ITEM_EXTRA, video);
        VodConsumptionActivity vod = Robolectric.buildActivity(VodConsumptionActivity.class, intent).setup().get();

        TextView title = vod.findViewById(R.id.consumo_vod_metadata_title);
        await(() -> title.length() > 0);
        assertEquals("O que é a virtude?", title.getText().toString());
        assertEquals("2019 • 44 min • Brasil", ((TextView) vod.findViewById(R.id.metadata_vod)).getText().toString());
        assertEquals("Sócrates pergunta a um general o que é a coragem, e a conversa chega à virtude.",
                ((TextView) vod.findViewById(R.id.description_vod)).getText().toString().trim());

        // the free video plays in the player placed in the screen's player area
        await(() -> {
            Fragment player = vod.getSupportFragmentManager().findFragmentById(R.id.player_container);
            return player instanceof Player && ((Player) player).getCore() != null
                    && ((Player) player).getCore().getActivePlayback() != null
                    && ((Player) player).getCore().getActivePlayback().getState() == Playback.State.PLAYING;
        });
        Player player = (Player) vod.getSupportFragmentManager().findFragmentById(R.id.player_container);
        assertEquals("7645001", player.getCore().getOptions().getSource());
    }
}
