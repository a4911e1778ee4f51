/*
 * Runs a paged search for a term and records the term as a recent search. getSearchResult keeps
 * term, page and callback in fields and passes this interactor to the executor. run then asks the
 * search repository for results, with itself as callback, and saves the term to the recent-search
 * repository. Results and failures from the repository are re-posted through mMainThread to the
 * caller's callback.
 */
package br.com.alsavel.android.philos.domain.search.search;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchRepositoryContract;

import java.util.List;

public class SearchInteractor extends Interactor implements SearchCallback {

    private final SearchRepository mRepository;
    private final RecentSearchRepositoryContract recentSearchRepository;
    private SearchCallback mCallback;
    /**
     * Set by getSearchResult and read by run; a new call before run executes overwrites the
     * previous term and page.
     */
    private String term;
    private int page;

    public SearchInteractor(InteractorExecutor interactorExecutor,
                            MainThread mainThread,
                            SearchRepository repository,
                            RecentSearchRepositoryContract recentSearchRepository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
        this.recentSearchRepository = recentSearchRepository;
    }

    public void getSearchResult(String term, int page, SearchCallback callback) {
        this.term = term;
        this.page = page;
        this.mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void onSuccess(final List<Search> searchList, final boolean hasNext, final int totalPages) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(searchList, hasNext, totalPages);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(throwable);
            }
        });
    }

    @Override
    public void run() {
        mRepository.getSearchResult(this, term, page);
        // Saved after the repository call returns, whether the repository later reports success or
        // failure through the callbacks.
        recentSearchRepository.saveRecentSearch(term);
    }
}
