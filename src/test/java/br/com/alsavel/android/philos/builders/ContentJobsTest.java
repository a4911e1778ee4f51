/*
 * Robolectric tests that run each catalogue job the way the app builds it, through its builder's
 * create(context), and read the answer through the job's callback. They cover now and next on the
 * channel, rail names and rail cards, categories with subcategories and paged cards, specials and
 * their episodes, a video's metadata, the TV search index, and search with recent queries.
 * StandInServer is started once for the class. Every answer is awaited with Wait.until or
 * Screens.await, which idle the main looper so that callbacks posted there run. Success callbacks
 * store into an AtomicReference; most failure callbacks throw an AssertionError, so an unexpected
 * failure ends the test with that throw or with Wait.until's 20 s limit.
 */
package br.com.alsavel.android.philos.builders;

import static br.com.alsavel.android.philos.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import br.com.alsavel.android.philos.Wait;
import br.com.alsavel.android.philos.builders.categories.CategoryBuilder;
import br.com.alsavel.android.philos.builders.categories.SubCategoryBuilder;
import br.com.alsavel.android.philos.builders.metadata.MetadataBuilder;
import br.com.alsavel.android.philos.builders.search.SearchBuilder;
import br.com.alsavel.android.philos.builders.simulcast.SimulcastBuilder;
import br.com.alsavel.android.philos.builders.specials.SpecialsBuilder;
import br.com.alsavel.android.philos.builders.specials.SpecialsContentBuilder;
import br.com.alsavel.android.philos.builders.tracks.SubCategoryTrackBuilder;
import br.com.alsavel.android.philos.builders.tracks.TracksBuilder;
import br.com.alsavel.android.philos.builders.tracks.TracksNameBuilder;
import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.canplaymedia.ContentRatingEntity;
import br.com.alsavel.android.philos.domain.category.Category;
import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryCallback;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryCallback;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackCallback;
import br.com.alsavel.android.philos.domain.general.errors.SpecialsContentException;
import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.UpdateGlobalSearch;
import br.com.alsavel.android.philos.domain.metadados.Metadados;
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractor;
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractorCallback;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchInteractor;
import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.domain.search.search.SearchCallback;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.GetSimulcastInteractorCallback;
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsContentCallback;
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsInteractorCallback;
import br.com.alsavel.android.philos.domain.specials.entity.Specials;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackNameCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;
import br.com.alsavel.android.philos.tv.data.globalsearch.api.VideoRepository;
import br.com.alsavel.android.philos.tv.data.globalsearch.db.VideoContract;
import br.com.alsavel.android.philos.tv.data.globalsearch.db.VideoDbHelper;
import br.com.alsavel.android.philos.tv.data.search.recentsearch.RecentSearchRepository;
import br.com.alsavel.android.philos.widgets.UIThread;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/** The catalogue jobs, each through its builder, interactor and repository against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * The Robolectric application, used by every builder and by the content resolver query.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        standin.StandInServer.start();
    }

    @Test
    public void nowAndNextOnTheChannel() throws Exception {
        // The callback hands over both programmes at once, so one reference holds the pair.
        AtomicReference<Simulcast[]> result = new AtomicReference<>();
        SimulcastBuilder.create(context).getSimulcast(new GetSimulcastInteractorCallback() {
            @Override public void onGetSimulcastInteractorSuccess(Simulcast current, Simulcast next) {
                result.set(new Simulcast[]{current, next});
            }

            @Override public void onGetSimulcastInteractorFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        Simulcast current = Wait.until(result)[0];
        Simulcast next = result.get()[1];
        // Milliseconds become seconds, the unit in which getInicio and getFim are compared here.
        long now = System.currentTimeMillis() / 1000;
        // The start is inclusive and the end exclusive, so at the exact end second the next
        // programme counts as current.
        assertTrue(current.getInicio() <= now && now < current.getFim());
        // There is no gap: the next programme starts at the second the current one ends.
        assertEquals(current.getFim(), next.getInicio());
        // Integer minutes, truncated: a 3030 s slot gives 50, the same as a 3000 s slot.
        assertEquals((current.getFim() - current.getInicio()) / 60, current.getDurationInMinutes());
        // For the current programme, both video id getters give the same id.
        assertEquals(current.getIdGloboVideos(), current.getLiveIdGloboVideos());
        assertFalse(current.getTitle().isEmpty());
    }

    @Test
    public void railNamesAndEachRailsCards() throws Exception {
        AtomicReference<List<TrackName>> names = new AtomicReference<>();
        TracksNameBuilder.create(context).getTrackName(new GetTrackNameCallback() {
            @Override public void onSuccess(List<TrackName> list) {
                names.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        List<String> titles = new ArrayList<>();
        // Only the names are compared, in the order the list arrives.
        for (TrackName name : Wait.until(names)) titles.add(name.getTrackName());
        assertEquals(Arrays.asList("Em alta", "Diálogos", "Grandes Obras"), titles);

        AtomicReference<List<Track>> cards = new AtomicReference<>();
        // Cards of the first rail, page 1, looked up by that rail's getIdCms.
        TracksBuilder.create(context).getTrack(names.get().get(0).getIdCms(), 1, new GetTrackCallback() {
            @Override public void onSuccess(List<Track> list, boolean hasNext) {
                // Page 1 must report that a further page exists.
                assertTrue(hasNext);
                cards.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        List<Track> rail = Wait.until(cards);
        assertEquals(2, rail.size());
        assertEquals("Ética a Nicômaco", rail.get(0).getName());
        assertEquals(7645003, rail.get(0).getIdGloboVideo());
        // The two cards differ in isOpen, so both values of the flag are checked.
        assertFalse(rail.get(0).isOpen());
        assertTrue(rail.get(1).isOpen());
    }

    @Test
    public void categoriesSubcategoriesAndPagedCards() throws Exception {
        AtomicReference<List<Category>> categories = new AtomicReference<>();
        CategoryBuilder.create(context).getCategory(new GetCategoryCallback() {
            @Override public void onSuccess(List<Category> list) {
                categories.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        // Wait.until returns the list; series is its first category.
        Category series = Wait.until(categories).get(0);
        assertEquals(2, categories.get().size());
        assertEquals("Filosofia", series.getName());
        assertEquals(5, series.getCount());

        AtomicReference<List<SubCategory>> subcategories = new AtomicReference<>();
        // The subcategory lookup takes the callback first and the category's id second.
        SubCategoryBuilder.create(context).getSubcategory(new SubCategoryCallback() {
            @Override public void onSuccess(List<SubCategory> list, boolean hasNext) {
                subcategories.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, series.getIdCms());
        // Index 2, the third subcategory, is the one whose cards are paged below.
        SubCategory drama = Wait.until(subcategories).get(2);
        assertEquals(3, subcategories.get().size());
        assertEquals("Todos os episódios", drama.getName());

        // five cards, two a page
        int[] sizes = new int[3];
        // sizes and more are arrays rather than locals, because the anonymous callbacks can
        // capture only effectively final variables and must write their results out.
        boolean[] more = new boolean[3];
        for (int page = 1; page <= 3; page++) {
            AtomicReference<List<SubCategoryTrack>> cards = new AtomicReference<>();
            // A final copy of page - 1 for the callback to capture.
            final int index = page - 1;
            // Each page uses a new builder; only the page number changes between calls.
            SubCategoryTrackBuilder.create(context).getSubCategoryTrack(drama.getIdCms(), page, new SubCategoryTrackCallback() {
                @Override public void onSuccess(List<SubCategoryTrack> list, boolean hasNext) {
                    more[index] = hasNext;
                    cards.set(list);
                }

                @Override public void onFailure(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            });
            sizes[index] = Wait.until(cards).size();
            // Page 3 holds the single remaining card, checked by its video id.
            if (page == 3) assertEquals(7645005, cards.get().get(0).getIdGloboVideo());
        }
        // Pages 1 to 3 add up to 2 + 2 + 1 = 5, and hasNext stays true until the page that empties
        // the list.
        assertTrue(Arrays.equals(new int[]{2, 2, 1}, sizes));
        assertTrue(more[0] && more[1] && !more[2]);
    }

    @Test
    public void specialsAndASpecialsContent() throws Exception {
        AtomicReference<List<Specials>> specials = new AtomicReference<>();
        SpecialsBuilder.create(context).getSpecials(new SpecialsInteractorCallback() {
            @Override public void onSuccess(List<Specials> list) {
                specials.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        // The first special is checked by name; the second one is opened below.
        assertEquals("Temporada nova", Wait.until(specials).get(0).getName());
        assertEquals(2, specials.get().size());

        AtomicReference<Object> content = new AtomicReference<>();
        // Unlike the other callbacks, this one stores failures too, because the second request
        // below expects one.
        SpecialsContentCallback callback = new SpecialsContentCallback() {
            @Override public void onSuccess(List<SpecialsContent> list) {
                content.set(list);
            }

            @Override public void onFailure(Throwable throwable) {
                content.set(throwable);
            }
        };
        // getId of the second special picks its episodes.
        SpecialsContentBuilder.create(context).getSpecialsContent(callback, specials.get().get(1).getId());
        // The reference holds Object, so the list needs an unchecked cast.
        @SuppressWarnings("unchecked") List<SpecialsContent> episodes = (List<SpecialsContent>) Wait.until(content);
        assertEquals(2, episodes.size());
        assertEquals("A caverna e a luz", episodes.get(1).getName());
        // getEpisodio gives the episode number: 2 for the second entry.
        assertEquals(2, episodes.get(1).getEpisodio());

        // The reset makes the next Wait.until block for the new answer instead of returning the
        // list.
        content.set(null);
        // A request for the id 999 must end in onFailure.
        SpecialsContentBuilder.create(context).getSpecialsContent(callback, 999);
        // assertSame requires the single SpecialsContentException instance, not just an exception
        // of that type.
        assertSame(SpecialsContentException.INSTANCE, Wait.until(content));
    }

    @Test
    public void aVideosMetadata() throws Exception {
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // The handler is attached to the java.util.logging logger named after OkHttpClient and
        // collects whatever is written there during the request.
        StreamHandler log = new StreamHandler(logged, new SimpleFormatter());
        Logger.getLogger(okhttp3.OkHttpClient.class.getName()).addHandler(log);
        AtomicReference<Metadados> metadata = new AtomicReference<>();
        MetadataBuilder.create(context).getMetadados(new GetMetadadosInteractorCallback() {
            @Override public void onSuccess(Metadados metadados) {
                metadata.set(metadados);
            }

            @Override public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, 7645003);
        Metadados m = Wait.until(metadata);
        // Flushed before reading, because a StreamHandler buffers. The handler is then removed so
        // that later tests are not captured.
        log.flush();
        Logger.getLogger(okhttp3.OkHttpClient.class.getName()).removeHandler(log);
        // this release build writes neither the call nor its answer to the log
        assertFalse(logged.toString(), logged.toString().contains("/api/tooltip/"));
        assertEquals("Ética a Nicômaco", m.getTitle());
        assertEquals("12", m.getClassInd());
        // A ContentRatingEntity built from the rating string prints it in this multi-line form.
        assertEquals("Content Rating \nTitle: 12\nValue: 12", new ContentRatingEntity(m.getClassInd()).toString());
        assertEquals(52, m.getDurationInMin());
        assertEquals("Ética", m.getCategory().get(0).getNameCategory());
        // getCategoryToString gives a different label from the first category's name.
        assertEquals("Séries", m.getCategoryToString());
        assertEquals(Arrays.asList("Violência"), m.getContentDescription());
    }

    @Test
    public void aSecondMetadataRequestLeavesTheFirstCallerItsAnswer() throws Exception {
        // as a consumption screen asks again before the first answer came
        GetMetadadosInteractor interactor = MetadataBuilder.create(context);
        // One reference per request, so each callback can only write its own answer.
        List<AtomicReference<Metadados>> answers = Arrays.asList(new AtomicReference<>(), new AtomicReference<>());
        int[] ids = {7645003, 7645001};
        // Both requests go out on the same interactor before either answer is awaited.
        for (int i = 0; i < 2; i++) {
            AtomicReference<Metadados> answer = answers.get(i);
            interactor.getMetadados(new GetMetadadosInteractorCallback() {
                @Override public void onSuccess(Metadados metadados) {
                    answer.set(metadados);
                }

                @Override public void onFailure(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            }, ids[i]);
        }
        // If the second request replaced the first callback, answers.get(0) would never be set and
        // Wait.until would fail.
        assertEquals("Ética a Nicômaco", Wait.until(answers.get(0)).getTitle());
        assertEquals("O que é a virtude?", Wait.until(answers.get(1)).getTitle());
    }

    @Test
    public void theTvSearchIndexKeepsEveryVideo() throws Exception {
        // as a TV's global search sync runs it; the channel's opening belongs to no category
        new UpdateGlobalSearch(new VideoRepository(), new VideoDbHelper(context)).execute();
        List<String> rows = new ArrayList<>();
        await(() -> {
            // Cleared on each round so rows from an earlier read are not counted again.
            rows.clear();
            // Sorting by video_url keeps the order fixed, and try-with-resources closes each
            // round's cursor.
            try (Cursor c = context.getContentResolver().query(VideoContract.VideoEntry.CONTENT_URI,
                    new String[]{"video_url", "category"}, null, null, "video_url")) {
                while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
            }
            // Six rows, one per video; a seventh would fail the equality check below.
            return rows.size() >= 6;
        });
        assertEquals(Arrays.asList("7645001 Ética", "7645002 Conhecimento", "7645003 Ética", "7645004 Conhecimento",
                "7645005 Bastidores", "7645006 "), rows);
    }

    @Test
    public void searchWithPagingAndTheRecentSearchesKept() throws Exception {
        List<Search> found = new ArrayList<>();
        boolean[] more = new boolean[2];
        for (int page = 1; page <= 2; page++) {
            AtomicReference<List<Search>> results = new AtomicReference<>();
            final int index = page - 1;
            SearchBuilder.create(context).getSearchResult("SOCRATES", page, new SearchCallback() {
                @Override public void onSuccess(List<Search> list, boolean hasNext, int count) {
                    // count is the total across pages, 3, not the size of this page.
                    assertEquals(3, count);
                    more[index] = hasNext;
                    results.set(list);
                }

                @Override public void onFailure(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            });
            found.addAll(Wait.until(results));
        }
        // Three results over two pages: page 1 says more follow, and page 2 ends the list.
        assertTrue(more[0] && !more[1]);
        List<Integer> ids = new ArrayList<>();
        for (Search s : found) ids.add(s.getIdGloboVideo());
        // The ids in arrival order across both pages.
        assertEquals(Arrays.asList(7645001, 7645002, 7645005), ids);

        // Each term must find something, and these searches also make up the history read below.
        for (String term : new String[]{"virtude", "caverna", "nicômaco", "duvida", "trailer", "diálogos"}) {
            AtomicReference<List<Search>> results = new AtomicReference<>();
            SearchBuilder.create(context).getSearchResult(term, 1, new SearchCallback() {
                @Override public void onSuccess(List<Search> list, boolean hasNext, int count) {
                    results.set(list);
                }

                @Override public void onFailure(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            });
            assertFalse(Wait.until(results).isEmpty());
        }
        AtomicReference<List<String>> recent = new AtomicReference<>();
        // as ui/search/RecentSearchesBuilder builds it
        new RecentSearchInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new RecentSearchRepository(context))
                .getRecentQueries(recent::set);
        // The searches ran as SOCRATES, SOCRATES, virtude, caverna, nicômaco, duvida, trailer,
        // diálogos; the list asserted is the last five of them, newest first.
        assertEquals(Arrays.asList("diálogos", "trailer", "duvida", "nicômaco", "caverna"), Wait.until(recent));
    }
}
