package br.com.alsavel.android.philos.ui.subcategory;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.ui.category.CategoryFragment;
import br.com.alsavel.android.philos.ui.consumption.vod.VodConsumptionActivity;
import br.com.alsavel.android.philos.ui.main.MainActivity;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test, so the catalogue requests have a server to reach.
        StandInServer.start();
    }

    /** Lays the list out as a screen would (which also reports a scroll to its listeners). */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without this pass no view holders exist, and findViewHolderForAdapterPosition returns
        // null.
        list.layout(0, 0, 1080, 1920);
    }

    private static Intent started(android.app.Activity from, Class<?> to) {
        // Pops the single recorded intent and fails the test unless it targets the expected
        // activity; the intent is returned so the target can be built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Explore -> the first category -> show all of its "Todos os episódios" row. */
    private static ActivityController<ShowAllActivity> showAllEpisodes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_explore);
        // Explore is added under the tag "Explore", and its category list lives in a child
        // fragment that appears later.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("Explore") != null);
        Fragment explore = main.getSupportFragmentManager().findFragmentByTag("Explore");
        // Waits for both the child CategoryFragment and at least one item in its list, because the
        // tap below needs position 0.
        await(() -> explore.getChildFragmentManager().findFragmentById(R.id.explore_categories) instanceof CategoryFragment
                && ((RecyclerView) explore.getChildFragmentManager().findFragmentById(R.id.explore_categories).getView()
                        .findViewById(R.id.list_recycler)).getAdapter().getItemCount() > 0);
        RecyclerView categories = explore.getChildFragmentManager().findFragmentById(R.id.explore_categories).getView()
                .findViewById(R.id.list_recycler);
        // Without a layout pass there is no holder for position 0 to click.
        layOut(categories);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();

        // "Filosofia" has three subcategories, one row each
        SubCategoryActivity category = Robolectric.buildActivity(SubCategoryActivity.class,
                started(main, SubCategoryActivity.class)).setup().get();
        // One fragment per subcategory row; waiting for all three keeps the loop below from
        // missing one.
        await(() -> category.getSupportFragmentManager().getFragments().size() == 3);
        Fragment all = null;
        for (Fragment row : category.getSupportFragmentManager().getFragments()) {
            // Each row's title arrives after the row is added, so it is awaited before comparing.
            await(() -> ((TextView) row.getView().findViewById(R.id.track_name)).length() > 0);
            // If no row carries this title, all stays null and the next line throws.
            if (((TextView) row.getView().findViewById(R.id.track_name)).getText().toString().equals("Todos os episódios")) all = row;
        }
        View showAll = all.getView().findViewById(R.id.track_show_all);
        // The click is made only once the button is visible.
        await(() -> showAll.getVisibility() == View.VISIBLE);
        showAll.performClick();
        // The controller is returned rather than the activity, so a test can drive the grid's
        // lifecycle.
        return Robolectric.buildActivity(ShowAllActivity.class, started(category, ShowAllActivity.class)).setup();
    }

    @Test
    public void aCategoryOpensItsRowsAndShowAllPagesThroughTheWholeSubcategory() {
        // five episodes, two a page: while the end of the grid is on screen it fetches the next page
        ShowAllActivity grid = showAllEpisodes().get();
        RecyclerView cards = grid.findViewById(R.id.recycler);
        // The layout runs inside the condition: each pass can bring the grid's end on screen and
        // trigger the next page, so 2 + 2 + 1 episodes arrive over repeated checks.
        await(() -> {
            layOut(cards);
            return cards.getAdapter().getItemCount() >= 5;
        });
        // One more pass binds holders for cards added after the last layout inside the wait.
        layOut(cards);
        assertEquals(5, cards.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            names.add(((TextView) cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name)).getText().toString());
        }
        // Page order is kept: the first page's two, the second page's two, then the last one.
        assertEquals(List.of("O que é a virtude?", "A caverna e a luz", "Ética a Nicômaco", "O método da dúvida",
                "Trailer: temporada nova"), names);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void backFromACardTheGridPagesOnWhenScrolled() {
        // a short screen: the grid's second row is below the fold, so the third page waits for a scroll
        ActivityController<ShowAllActivity> grid = showAllEpisodes();
        RecyclerView cards = grid.get().findViewById(R.id.recycler);
        // Four cards means two pages have loaded; with the progress indicator hidden, the second
        // fetch has ended and no third one is running.
        await(() -> cards.getAdapter().getItemCount() == 4 && grid.get().findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Consumes the video intent, confirming that the card opened VodConsumptionActivity.
        started(grid.get(), VodConsumptionActivity.class);
        // Pause then resume, as when the user comes back from the video screen.
        grid.pause().resume();

        // Scrolling by the grid's own height brings its end into view, which must fetch the third
        // page with the one remaining episode.
        cards.scrollBy(0, cards.getHeight());
        await(() -> cards.getAdapter().getItemCount() == 5);
    }
}
