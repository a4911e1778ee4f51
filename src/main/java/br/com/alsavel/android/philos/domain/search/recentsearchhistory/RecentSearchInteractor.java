/*
 * Loads recent search terms from the repository contract and hands them to a callback.
 * getRecentQueries stores the callback and passes this interactor to the executor. run then reads
 * the repository and posts the delivery through mMainThread.
 */
package br.com.alsavel.android.philos.domain.search.recentsearchhistory;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

import java.util.List;

public class RecentSearchInteractor extends Interactor {

    private final RecentSearchRepositoryContract mRepository;
    private RecentSearchCallback mCallback;

    public RecentSearchInteractor(InteractorExecutor interactorExecutor, MainThread mainThread,
                                  RecentSearchRepositoryContract repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }


    public void getRecentQueries(RecentSearchCallback callback) {
        // Kept in a field because run takes no arguments; a second call before run executes
        // replaces it.
        this.mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        final List<String> searchTerms = mRepository.getRecentSearch();
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onReturnRecent(searchTerms);
            }
        });
    }
}
