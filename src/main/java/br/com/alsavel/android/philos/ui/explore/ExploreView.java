/*
 * Lets the Explore presenter push recent search queries to its view.
 */
package br.com.alsavel.android.philos.ui.explore;

import java.util.List;

interface ExploreView {
    void updateRecentQuery(List<String> recentSearches);
}
