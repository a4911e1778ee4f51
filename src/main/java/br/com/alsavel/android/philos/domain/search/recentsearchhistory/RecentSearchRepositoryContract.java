/*
 * Storage contract for search terms: saves one title and returns the stored list.
 */
package br.com.alsavel.android.philos.domain.search.recentsearchhistory;

import java.util.List;

public interface RecentSearchRepositoryContract {

    void saveRecentSearch(String title);
    List<String> getRecentSearch();

}
