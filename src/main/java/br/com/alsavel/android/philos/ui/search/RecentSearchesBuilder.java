/*
 * Builds a RecentSearchInteractor from the shared ThreadExecutor and UIThread instances and a
 * RecentSearchRepository over the given context. Each call creates a new interactor and
 * repository.
 */
package br.com.alsavel.android.philos.ui.search;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchInteractor;
import br.com.alsavel.android.philos.tv.data.search.recentsearch.RecentSearchRepository;
import br.com.alsavel.android.philos.widgets.UIThread;

public class RecentSearchesBuilder {
    public static RecentSearchInteractor create(Context context) {
        return new RecentSearchInteractor(ThreadExecutor.getInstance(),
                UIThread.getInstance(),
                new RecentSearchRepository(context));
    }
}
