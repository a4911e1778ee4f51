/*
 * The calls the search presenter makes: show loading, a result page with a more-results flag and
 * heading, an error, open a result, or refresh recent queries.
 */
package br.com.alsavel.android.philos.ui.search;

import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;

import java.util.List;

interface SearchView {

    void showResults(List<CardViewModel> value, boolean haveMoreItens, String message);

    void showLoading();

    void showError();

    void goToVod(Search searchEntity);

    void updateRecentQuery(List<String> recentSearches);
}
