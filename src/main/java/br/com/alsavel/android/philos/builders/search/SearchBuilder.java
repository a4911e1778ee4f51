/*
 * Assembles a SearchInteractor that uses a remote search repository together with a context-backed
 * store of recent searches.
 */
package br.com.alsavel.android.philos.builders.search;

import android.content.Context;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.search.search.SearchInteractor;
import br.com.alsavel.android.philos.tv.data.search.recentsearch.RecentSearchRepository;
import br.com.alsavel.android.philos.tv.data.search.search.SearchRepositoryImpl;
import br.com.alsavel.android.philos.widgets.UIThread;

public class SearchBuilder {
	public static SearchInteractor create(Context context) {

		// This is the only builder here whose repository takes the Context, which goes to
		// RecentSearchRepository.
		return new SearchInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SearchRepositoryImpl(),
		                            new RecentSearchRepository(context));
	}
}
