/*
 * Drives the search results screen. On creation it logs a search action and requests the first
 * page for the term it receives; later page requests reuse the term given to the constructor.
 * Results arrive through SearchCallback. While the view is not paused, they are appended to a
 * running list and shown with a count heading, and the page number goes up. Card clicks index into
 * that running list to open a result. Recent queries come from a separate interactor and go
 * straight to the view.
 */
package br.com.alsavel.android.philos.ui.search;

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionInteractor;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchCallback;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchInteractor;
import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.domain.search.search.SearchCallback;
import br.com.alsavel.android.philos.domain.search.search.SearchInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelClickListener;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements CardViewModelClickListener, SearchCallback, RecentSearchCallback {

    private final String SEARCH_SCREEN_EVENT_NAME = "Busca";
    /**
     * Starts at 1 and goes up by one after each page delivered while the view is not paused. The
     * next request asks for that page.
     */
    private int page = 1;
    /**
     * While true, results and errors are dropped and card clicks are ignored.
     */
    private boolean isViewPaused = false;
    /**
     * Holds the results of all pages in arrival order, so a card tag can be used as an index here.
     */
    private List<Search> searchEntities = new ArrayList<>();
    private SearchView mView;
    private SearchInteractor interactor;
    private String term;
    private RecentSearchInteractor recentSearchInteractor;
    private GtmUserInteractionInteractor mUserInteractionInteractor;
    private GtmScreenEventInteractor mGtmScreenEventInteractor;

    SearchPresenter(SearchView view,
                    final String term,
                    SearchInteractor interactor,
                    RecentSearchInteractor recentSearchInteractor,
                    GtmScreenEventInteractor gtmScreenEventInteractor,
                    GtmUserInteractionInteractor gtmUserInteractionInteractor) {
        this.mView = view;
        this.interactor = interactor;
        this.term = term;
        this.recentSearchInteractor = recentSearchInteractor;
        this.mGtmScreenEventInteractor = gtmScreenEventInteractor;
        this.mUserInteractionInteractor = gtmUserInteractionInteractor;
    }

    protected void sendGtmScreenView() {
        mGtmScreenEventInteractor.sendScreenEventSearch(SEARCH_SCREEN_EVENT_NAME);
    }

    protected void sendGtmScreenSearchResult(int totalResults, String query) {
        mUserInteractionInteractor.sendClickEventSearchResult(SEARCH_SCREEN_EVENT_NAME, query, String.valueOf(totalResults));
    }

    /**
     * This first fetch uses the parameter. Pagination uses the field set in the constructor.
     */
    public void onViewCreated(final String term) {
        mUserInteractionInteractor.sendClickEventSearchAction(SEARCH_SCREEN_EVENT_NAME, "");
        getSearch(term);
    }

    void onViewResumed() {
        isViewPaused = false;
        mGtmScreenEventInteractor.sendScreenEventSearch(SEARCH_SCREEN_EVENT_NAME);
    }

    void onViewPaused() {
        isViewPaused = true;
    }

    /**
     * Loading is shown before each request. The answer comes back through onSuccess or onFailure.
     */
    private void getSearch(final String term) {
        mView.showLoading();
        interactor.getSearchResult(term, page, this);
    }

    @Override
    public void onClickCard(int tag) {
        // An out-of-range tag or a null is caught and printed, so such a click opens nothing.
        if (!isViewPaused) {
            try {
                Search searchEntity = searchEntities.get(tag);
                mView.goToVod(searchEntity);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void viewPaginated() {
        paginate();
    }

    public void onSearchTextChanged() {
        recentSearchInteractor.getRecentQueries(this);
    }

    private void paginate() {
        getSearch(term);
    }

    @Override
    public void onSuccess(List<Search> values, boolean haveMoreResults, int totalResults) {
        sendGtmScreenSearchResult(values.size(), term);
        if(!isViewPaused) {
            searchEntities.addAll(values);
            switch (totalResults) {
                case 0:
                    mView.showError();
                    break;
                case 1:
                    mView.showResults(CardViewModelMapper.fromSearchEntity(values), haveMoreResults,
                            "Foi encontrado " + totalResults + " resultado :");
                    break;
                default:
                    mView.showResults(CardViewModelMapper.fromSearchEntity(values), haveMoreResults,
                            "Foram encontrados " + totalResults + " resultados :");
                    break;
            }
            page++;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // A failure is logged as a search with zero results.
        sendGtmScreenSearchResult(0, term);
        if(!isViewPaused){
            mView.showError();
        }
    }

    @Override
    public void onReturnRecent(List<String> recentSearches) {
        mView.updateRecentQuery(recentSearches);
    }

}
