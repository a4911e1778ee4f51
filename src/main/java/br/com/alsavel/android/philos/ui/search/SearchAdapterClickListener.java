package br.com.alsavel.android.philos.ui.search;

/**
 * Callback interface for search suggestion clicks.
 *
 */
public interface SearchAdapterClickListener {
    /**
     * Gets the text of the clicked suggestion.
     */
    void onSearchSuggestionClicked(String query);
}
