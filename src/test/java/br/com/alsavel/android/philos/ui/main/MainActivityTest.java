/*
 * Exercises the home screen: the Watch tab with its on-air card and rails, the bottom navigation's
 * tabs and icons, state across recreation, the show-all screen of a long rail, rails whose answers
 * arrive while paused, and a special opened from Explore. Tabs are fragments tagged Watch, Explore
 * and Account, plus SearchFragment for a search; a tab that is left is hidden, which the tests
 * check through isHidden and the fragment list. icons reads each menu item's drawable resource id
 * through its shadow. layOut measures and lays out a RecyclerView at 1080 by 1920 so its view
 * holders exist before they are read.
 */
package br.com.alsavel.android.philos.ui.main;

import static android.os.Looper.getMainLooper;
import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.ui.account.NewAccountFragment;
import br.com.alsavel.android.philos.ui.consumption.onair.OnAirConsumptionActivity;
import br.com.alsavel.android.philos.ui.explore.ExploreFragment;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllActivity;
import br.com.alsavel.android.philos.ui.tracks.specialscontent.SpecialsContentActivity;
import br.com.alsavel.android.philos.ui.tracks.tracks.TrackFragment;
import br.com.alsavel.android.philos.ui.watch.WatchFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the server for the schedule, rails and images, once for the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void opensOnWatchWithNowAndNextAndTheRailsThenSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen opens on the fragment tagged Watch.
        Fragment watch = main.getSupportFragmentManager().findFragmentByTag("Watch");
        assertTrue(watch instanceof WatchFragment);

        TextView title = main.findViewById(R.id.simulcast_title);
        ViewGroup rails = main.findViewById(R.id.tracks_container);
        // Waits for the on-air title and for a first rail whose adapter has items.
        await(() -> title.length() > 0 && rails.getChildCount() > 0
                && ((RecyclerView) rails.getChildAt(0).findViewById(R.id.track_recycler)).getAdapter().getItemCount() > 0);

        // the program on air is part way through, so its bar is not full
        assertTrue(((ProgressBar) main.findViewById(R.id.simulcast_progress)).getProgress() < 100);

        main.findViewById(R.id.simulcast_card).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        // The card opens the on-air screen with the program shown as "current" and a Simulcast as
        // "next".
        assertEquals(OnAirConsumptionActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(title.getText().toString(), ((Simulcast) live.getSerializableExtra("current")).getTitle());
        assertTrue(live.getSerializableExtra("next") instanceof Simulcast);

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.action_explore);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Explore") instanceof ExploreFragment);
        // Switching to Explore hides Watch; it is not removed.
        assertTrue(watch.isHidden());
        navigation.setSelectedItemId(R.id.action_conta);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Account") instanceof NewAccountFragment);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("Account").isHidden());
        // After Account is chosen, Explore is hidden in turn.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Explore").isHidden());
    }

    private static List<Integer> icons(MainActivity main) {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        List<Integer> icons = new ArrayList<>();
        // Each icon's resource id is what the shadow recorded when the drawable was created, so a
        // swapped icon shows up as a different id.
        for (int i = 0; i < menu.size(); i++) icons.add(shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId());
        return icons;
    }

    @Test
    public void onlyTheTabShownHasItsActiveIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // At start only Watch has its active icon.
        assertEquals(List.of(R.drawable.ic_assista_ativo, R.drawable.ic_explore, R.drawable.ic_conta), icons(main));
        navigation.setSelectedItemId(R.id.action_explore);
        navigation.setSelectedItemId(R.id.action_conta);
        // After going through Explore to Account, only Account is active and Explore is back to
        // its plain icon.
        assertEquals(List.of(R.drawable.ic_assista, R.drawable.ic_explore, R.drawable.ic_conta_ativo), icons(main));
        navigation.setSelectedItemId(R.id.action_assista);
        assertEquals(List.of(R.drawable.ic_assista_ativo, R.drawable.ic_explore, R.drawable.ic_conta), icons(main));
    }

    @Test
    public void afterARotationSwitchingTabsShowsOneOfEach() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_explore);
        // Idles so the tab switch is done before the activity is recreated.
        shadowOf(getMainLooper()).idle();
        MainActivity main = home.recreate().get();
        // After recreation the restored tab, Explore, has the active icon.
        assertEquals(List.of(R.drawable.ic_assista, R.drawable.ic_explore_ativo, R.drawable.ic_conta), icons(main));

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.action_assista);
        navigation.setSelectedItemId(R.id.action_conta);
        navigation.setSelectedItemId(R.id.action_explore);
        shadowOf(getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Three fragments of three distinct classes: switching after recreation must not add a
        // second copy of a tab.
        assertEquals(3, tabs.size());
        assertEquals(3, tabs.stream().map(Object::getClass).distinct().count());
        // Only Explore, the tab chosen last, is not hidden.
        assertEquals(List.of(main.getSupportFragmentManager().findFragmentByTag("Explore")),
                tabs.stream().filter(tab -> !tab.isHidden()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aSearchShownBeforeARotationGoesWhenATabIsChosen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_explore);
        await(() -> home.get().findViewById(R.id.explore_search) != null);
        ((android.widget.SearchView) home.get().findViewById(R.id.explore_search)).setQuery("Sócrates", true);
        shadowOf(getMainLooper()).idle();
        MainActivity main = home.recreate().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SearchFragment"));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_assista);
        shadowOf(getMainLooper()).idle();
        // Choosing a tab after recreation removes the search, and Watch shows.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SearchFragment"));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("Watch").isHidden());
    }

    @Test
    public void aLongRailShowsShowAllWhichListsEachOfItsVideosOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rails = main.findViewById(R.id.tracks_container);
        // Waits for three rails, the first two with items.
        await(() -> rails.getChildCount() == 3 && ((RecyclerView) rails.getChildAt(0).findViewById(R.id.track_recycler))
                .getAdapter().getItemCount() > 0 && ((RecyclerView) rails.getChildAt(1).findViewById(R.id.track_recycler))
                .getAdapter().getItemCount() > 0);

        // "Em alta" has four videos, two a page: the rail keeps its first page and offers show all;
        // "Diálogos" fits in one page
        View emAlta = rails.getChildAt(0);
        // "Em alta" holds four videos at two a page, so the rail shows 2 and offers show all.
        assertEquals(2, ((RecyclerView) emAlta.findViewById(R.id.track_recycler)).getAdapter().getItemCount());
        // "Diálogos" fits in one page, so its show all is gone.
        assertEquals(View.GONE, rails.getChildAt(1).findViewById(R.id.track_show_all).getVisibility());
        emAlta.findViewById(R.id.track_show_all).performClick();

        ShowAllActivity grid = Robolectric.buildActivity(ShowAllActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cards = grid.findViewById(R.id.recycler);
        await(() -> {
            // Lays the grid out on every poll, because the scroll that layout reports is what can
            // load more pages.
            layOut(cards);
            return cards.getAdapter().getItemCount() >= 4 && grid.findViewById(R.id.progress).getVisibility() != View.VISIBLE;
        });
        layOut(cards);
        // The progress view ends INVISIBLE.
        assertEquals(View.INVISIBLE, grid.findViewById(R.id.progress).getVisibility());
        // Exactly 4 items: layout run again and again must not add a video twice.
        assertEquals(4, cards.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // Reads each name from its view holder in adapter order.
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name)).getText().toString());
        }
        assertEquals(List.of("Ética a Nicômaco", "O que é a virtude?", "Trailer: temporada nova", "A caverna e a luz"), names);
    }

    @Test
    public void railsWhoseVideosCameWhileTheScreenWasAwayLoadThemWhenItComesBack() {
        // Built without setup, so the lifecycle callback is registered before any fragment is
        // created.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = home.get();
        // the screen goes away as soon as the rails have asked for their videos, before any answer
        AtomicBoolean away = new AtomicBoolean();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                // The first TrackFragment to resume sets away, so the pause is posted only once.
                if (fragment instanceof TrackFragment && !away.getAndSet(true)) {
                    // Posting at the front of the queue pauses the screen before any queued answer
                    // to the rails' requests is handled.
                    new Handler(getMainLooper()).postAtFrontOfQueue(home::pause);
                }
            }
        }, true);
        home.setup();
        ViewGroup rails = main.findViewById(R.id.tracks_container);
        await(() -> away.get() && rails.getChildCount() == 3);
        // Two seconds of wall-clock time let the answers arrive while the screen is paused.
        long answered = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > answered);
        RecyclerView first = rails.getChildAt(0).findViewById(R.id.track_recycler);
        // An answer that came while paused leaves the first rail empty.
        assertEquals(0, first.getAdapter().getItemCount());

        home.resume();
        // After resuming, the first rail gets its first page of 2.
        await(() -> first.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSpecialFromExploreOpensItsScreenWithTheHeaderImageTheCatalogueNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_explore);
        // Waits for Explore's specials list to hold its two items.
        await(() -> main.findViewById(R.id.explore_specials) != null
                && ((RecyclerView) main.findViewById(R.id.explore_specials).findViewById(R.id.list_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView specials = main.findViewById(R.id.explore_specials).findViewById(R.id.list_recycler);
        // Laying the list out creates the view holders, or findViewHolderForAdapterPosition
        // returns null.
        layOut(specials);
        // Clicks the second special, at position 1.
        specials.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_view).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the special's header image URL.
        assertEquals("http://streaming.example/img/special/202.png", intent.getStringExtra(SpecialsContentActivity.SPECIAL_IMG));
        SpecialsContentActivity special = Robolectric.buildActivity(SpecialsContentActivity.class, intent).setup().get();
        ImageView header = special.findViewById(R.id.image_special);
        // the stand-in answers the image; Picasso hands decoded images to the screen 200 ms apart
        await(() -> {
            // Each poll advances the looper 200 ms, so each poll lets one decoded image reach the
            // screen.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return header.getDrawable() instanceof BitmapDrawable;
        });
    }

    /** Lays the grid out as a screen would (which also reports a scroll to its listeners). */
    private static void layOut(RecyclerView list) {
        // Exact 1080 by 1920 specs give every list the same size, so the same items have holders
        // on each call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
