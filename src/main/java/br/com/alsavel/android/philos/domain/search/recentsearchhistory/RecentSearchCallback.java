/*
 * Receives the list of recent search terms once they are loaded.
 */
package br.com.alsavel.android.philos.domain.search.recentsearchhistory;

import java.util.List;

public interface RecentSearchCallback {
    void onReturnRecent(List<String> searchTerms);
}
