/*
 * Calls each GTM interactor builder and checks the exact lines the analytics layer writes to the
 * log under tag "FA". recorded() polls that log until the expected number of lines is there,
 * returns them and clears the log, so each assertion sees only the lines of the call just before
 * it. The TV test wires the interactor by hand and sorts its two events, since they may be logged
 * in either order.
 */
package br.com.alsavel.android.philos.builders.gtm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.tv.userinteraction.GtmUserInteractionTvInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.login.FirstLoginManager;
import br.com.alsavel.android.philos.tv.data.gtm.tv.GtmTvManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The GTM events reach the analytics stand-in, which records them in the log under tag "FA". */
@RunWith(RobolectricTestRunner.class)
public class GtmJobsTest {

    /**
     * JUnit creates a fresh instance for each test, so each test gets its own created activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    /**
     * Polls for up to 10 s, every 5 ms, rebuilding the list from the whole log each pass so no
     * line is counted twice. It stops as soon as there are at least count lines, then clears the
     * log. It returns what it has even if the count was not reached, so the assertion reports the
     * shortfall, and it can return more lines than asked if more arrived.
     */
    private static List<String> recorded(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<String> lines = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            lines.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) lines.add(item.msg);
            if (lines.size() >= count) break;
            Thread.sleep(5);
        }
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void screenClickPlayerAndUserPropertyEvents() throws Exception {
        // Drops anything logged while the activity was being created.
        ShadowLog.clear();
        GtmScreenEventInteractorBuilder.create(activity).sendScreenEventSplash("Splash");
        // A screen event produces two lines: the event itself and a separate screen call.
        assertEquals(Arrays.asList("event screenView {screenClass=Splash, screenName=Splash}", "screen Splash Splash"), recorded(2));

        GtmUserInteractionInteractorBuilder.create(activity).sendClickEventSearchAction("Busca", "3");
        // The search count "3" becomes search_results, and the label carries the first-login
        // state, not set here.
        assertEquals(Arrays.asList("event barra_busca {event_action=realizou busca, event_category=busca, "
                + "event_label=realizou busca first login : not set, screenClass=Busca, screenName=Busca, search_results=3}"), recorded(1));

        GtmPlayerScreenEventInteractorBuilder.create(activity).sendScreenEventPlayer("O Farol", "O Farol", "Maré Alta", "Séries",
                "grade", true, "45", "08:00", "09:00");
        // The boolean argument becomes open; ids and quality that the call does not supply are
        // logged as empty values.
        assertEquals(Arrays.asList("event screenView {autoPlay=true, availableUntil=09:00, catalog=grade, category=Séries, episode=O Farol, "
                + "episodeId=, firstAvailable=08:00, length=45, open=true, program=Maré Alta, programId=, quality=, "
                + "screenClass=Agora no Philos, screenName=O Farol}", "screen O Farol Agora no Philos"), recorded(2));

        GtmPlayerInteractionInteractorBuilder.create(activity).sendClickEventConsumoScreen("O Farol", "O Farol", "Maré Alta", "Séries",
                "vod", false, "45", "", "");
        // Here false is passed and open=false is logged, while autoPlay is true in both player
        // events, so the boolean maps only to open.
        assertEquals(Arrays.asList("event pagina_de_video {autoPlay=true, availableUntil=, catalog=vod, category=Séries, episode=O Farol, "
                + "episodeId=, event_action=ver, event_category=pagina de video, event_label=ver, firstAvailable=, "
                + "length=45, open=false, program=Maré Alta, programId=, quality=, screenClass=Pagina de Video, screenName=O Farol, "
                + "search_results=}"), recorded(1));

        GtmUserPropertiesInteractorBuilder.create(activity).sendUserProperty("ueid-1", "operadora-sul", "peid-1");
        // Sending user properties logs the user id first, then three properties in a fixed order.
        assertEquals(Arrays.asList("userId ueid-1", "property userID=ueid-1", "property partner=operadora-sul", "property profileID=peid-1"),
                recorded(4));

        GtmUserPropertiesInteractorBuilder.create(activity).sendUserPropertyIfIsFirstLogin("ueid-1", "operadora-sul", "peid-1", "2024-05-02");
        // The first-login variant logs the same four lines plus the date as a fifth property.
        assertEquals(Arrays.asList("userId ueid-1", "property userID=ueid-1", "property partner=operadora-sul", "property profileID=peid-1",
                "property date=2024-05-02"), recorded(5));
    }

    @Test
    public void tvCardClicksInARowEachSendTheirOwnEvent() throws Exception {
        ShadowLog.clear();
        // as a TV screen wires it; the user opens a card, then a rail's show all
        GtmUserInteractionTvInteractor interactor = new GtmUserInteractionTvInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
                new GtmTvManager(FirebaseAnalytics.getInstance(activity), activity), new FirstLoginManager(activity));
        interactor.sendClickEventCards("Ética a Nicômaco", "Filosofia");
        interactor.sendClickEventCardsShowAll("Diálogos", "Filosofia");
        List<String> events = recorded(2);
        // Sorting makes the check independent of which background event is logged first; "event
        // clique_card" sorts before "event ver_todos".
        Collections.sort(events);
        assertEquals(Arrays.asList("event clique_card {event_action=clique_card, event_category=clique_card, event_label=Ética a Nicômaco, "
                + "screenClass=Subcategoria, screenName=Filosofia}", "event ver_todos {event_action=ver_todos, event_category=ver_todos, "
                + "event_label=Diálogos, screenClass=Ver Todos, screenName=Filosofia}"), events);
    }
}
