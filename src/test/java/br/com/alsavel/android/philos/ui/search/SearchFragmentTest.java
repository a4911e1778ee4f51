/*
 * Robolectric tests of the search reached from MainActivity's Explore tab. The first test submits
 * a query and checks three things: the first page shows two of the three matches while the message
 * counts all three, and a tapped card starts the video screen. It then leaves Explore and returns
 * to find the query offered as the single recent suggestion. The second test drives paging: a
 * frame with the end of the list in view loads the last page, and a further frame requests
 * nothing. Both wait for asynchronous loads through Screens.await.
 */
package br.com.alsavel.android.philos.ui.search;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.consumption.vod.VodConsumptionActivity;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlaying;
import br.com.alsavel.android.philos.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Runs once before the class's tests, so the server is already up when the first screen sends
     * its requests.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Lays the list out as a screen would, so its cards exist to be tapped. */
    static View card(RecyclerView list, int position) {
        // EXACTLY specs fix the list at 1080 by 1920 pixels whatever its parent would allow, and
        // the layout pass then binds holders only for the items that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // asking for a card beyond the laid-out height throws a NullPointerException at itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aQueryFromExploreShowsTheMatchingVideosKeepsTheQueryAndACardOpensTheVideo() {
        // setup() runs create, start and resume and makes the activity visible, so the bottom
        // navigation can be used at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.action_explore);
        // The search view may not exist right after the tab is selected, so the test waits for it
        // before setting the query.
        await(() -> main.findViewById(R.id.explore_search) != null);
        ((android.widget.SearchView) main.findViewById(R.id.explore_search)).setQuery("Sócrates", true);

        // three videos of the catalogue speak of Sócrates; the first page holds two of them
        await(() -> main.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null
                && ((RecyclerView) main.findViewById(R.id.search_results)).getAdapter().getItemCount() > 0);
        RecyclerView results = main.findViewById(R.id.search_results);
        // The adapter holds only the pages loaded so far, not the total number of matches.
        assertEquals(2, results.getAdapter().getItemCount());
        // The message counts every match, so it reads 3 even though only 2 cards are loaded.
        assertTrue(((TextView) main.findViewById(R.id.search_message)).getText().toString().contains("3 resultados"));

        View first = card(results, 0);
        assertEquals("O que é a virtude?", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        first.performClick();
        // Robolectric only records the start; getNextStartedActivity pops that intent, or returns
        // null if nothing was started.
        Intent vod = shadowOf(main).getNextStartedActivity();
        assertEquals(VodConsumptionActivity.class.getName(), vod.getComponent().getClassName());
        // The tapped card's video id travels inside the serializable VodCurrentPlaying extra.
        assertEquals(7645001, ((VodCurrentPlaying) vod.getSerializableExtra(VodConsumptionActivity.TRACK_ITEM_EXTRA)).idGloboVideos);

        // back on Explore, typing in the box offers the query just made
        navigation.setSelectedItemId(R.id.action_assista);
        // The round trip through another tab is why the search box is looked up again below
        // instead of reusing the earlier reference.
        navigation.setSelectedItemId(R.id.action_explore);
        android.widget.SearchView box = main.findViewById(R.id.explore_search);
        // Passing false only types the prefix without submitting, so no new search runs and the
        // history keeps only the query made earlier in this test.
        box.setQuery("S", false);
        // Exactly one row, because the earlier query is the only stored one that starts with "S".
        await(() -> box.getSuggestionsAdapter() != null && box.getSuggestionsAdapter().getCount() == 1);
        // A null convertView makes the adapter build a new row, and the FrameLayout serves only as
        // the parent for inflating it.
        View row = box.getSuggestionsAdapter().getView(0, null, new FrameLayout(main));
        assertEquals("Sócrates", ((TextView) row.findViewById(R.id.recent_search)).getText().toString());
    }

    /** What a drawn frame does after a scroll or a new layout of the list (Robolectric draws none). */
    private static void frame(View scroll) {
        // dispatchOnScrollChanged is not public, so it is called by reflection; it notifies every
        // OnScrollChangedListener registered on the tree.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Runs the tasks those listeners posted to the main looper before the test checks what
        // they did.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theEndOfTheResultsInViewLoadsEachNextPageOnceThenStops() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_explore);
        await(() -> main.findViewById(R.id.explore_search) != null);
        ((android.widget.SearchView) main.findViewById(R.id.explore_search)).setQuery("Sócrates", true);
        await(() -> main.findViewById(R.id.search_results) != null
                && ((RecyclerView) main.findViewById(R.id.search_results)).getAdapter().getItemCount() > 0);
        RecyclerView results = main.findViewById(R.id.search_results);
        View scroll = main.findViewById(R.id.search_scroll);

        // three matches, two a page: with the end of the list in view the next page comes
        frame(scroll);
        // Two cards from the first page plus the one left for the second page make 3.
        await(() -> results.getAdapter().getItemCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // card lays the list out again on every call, so a holder is bound for each of the
            // three positions.
            names.add(((TextView) card(results, i).findViewById(R.id.item_name)).getText().toString());
        }
        assertEquals(List.of("O que é a virtude?", "A caverna e a luz", "Trailer: temporada nova"), names);

        // none remains: later frames ask for nothing
        frame(scroll);
        // The loading indicator stays hidden, which shows that the extra frame started no request.
        assertEquals(View.GONE, main.findViewById(R.id.search_loading).getVisibility());
        // Still 3: nothing was appended, and no page was added twice.
        assertEquals(3, results.getAdapter().getItemCount());
    }
}
