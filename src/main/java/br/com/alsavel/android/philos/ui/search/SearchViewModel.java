package br.com.alsavel.android.philos.ui.search;

/**
 * View model para o Lista de resultados do Search
 *
 */

class SearchViewModel {
    public String count;
}
