/*
 * Looks up one page of results for a term and reports them through SearchCallback, not a return
 * value.
 */
package br.com.alsavel.android.philos.domain.search.search

interface SearchRepository {
    fun getSearchResult(callback: SearchCallback, term: String, page: Int)
}
