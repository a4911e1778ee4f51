/*
 * Runs one page of a search against the catalog API and reports the outcome through a
 * SearchCallback. Each call builds a fresh service from ServiceFactory and enqueues the request,
 * so the result arrives later on Retrofit's callback rather than as a return value. On success,
 * the page's DSearch list is mapped to domain items and passed on together with whether another
 * page exists and the total count.
 */
package br.com.alsavel.android.philos.tv.data.search.search

import br.com.alsavel.android.philos.domain.general.errors.SearchException
import br.com.alsavel.android.philos.domain.search.search.SearchCallback
import br.com.alsavel.android.philos.domain.search.search.SearchRepository
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.search.search.api.SearchApiService
import br.com.alsavel.android.philos.tv.data.search.search.api.SearchResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRepositoryImpl : SearchRepository {

    override fun getSearchResult(callback: SearchCallback, term: String, page: Int) {
        ServiceFactory.createService("https://media-catalog.example/api/", SearchApiService::class.java)
                .getSearch(term, page)
                .enqueue(object : Callback<SearchResponse> {
                    override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                // The more-pages flag is true only when the response carries a
                                // next link; count is passed on exactly as the server sent it.
                                callback.onSuccess(SearchMapper().transform(it.searchList), it.next != null, it.count)
                            } ?: callback.onFailure(SearchException)
                        } else {
                            // A non-2xx status and a successful response with an empty body both
                            // report the same SearchException, so callers cannot tell them apart.
                            callback.onFailure(SearchException)
                        }
                    }

                    override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                        // Network and conversion errors pass on the original Throwable instead of
                        // SearchException.
                        callback.onFailure(t)

                    }
                })
    }

}
