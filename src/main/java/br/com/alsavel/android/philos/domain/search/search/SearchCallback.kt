/*
 * Reports a search outcome: a result page with paging data, or the error.
 */
package br.com.alsavel.android.philos.domain.search.search

interface SearchCallback {

    fun onSuccess(searchList: List<Search>, hasNext: Boolean, count: Int)

    fun onFailure(throwable: Throwable)
}
