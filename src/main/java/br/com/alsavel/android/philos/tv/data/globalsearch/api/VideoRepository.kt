/*
 * Fetches one page of videos from the search API asynchronously and reports the outcome through
 * GlobalSearchAPICallback. Each HTTP result ends in one of three outcomes: not modified, a list of
 * mapped VideoEntity items with a more-pages flag, or failure.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.api

import br.com.alsavel.android.philos.domain.general.errors.VideoException
import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.GlobalSearchAPI
import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.GlobalSearchAPICallback
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoRepository : GlobalSearchAPI {
    override fun getVideos(callback: GlobalSearchAPICallback, page: Int) {
        // createService is called again on every request, with this base URL.
        ServiceFactory.createService("http://search-api.example/api/", GlobalSearchApiService::class.java)
            .getVideos(page)
            .enqueue(object : Callback<GlobalSearchResponse> {
                override fun onResponse(call: Call<GlobalSearchResponse>, response: Response<GlobalSearchResponse>) {
                    when {
                        // Checked first because 304 lies outside Retrofit's 2xx success range and
                        // would otherwise fall through to failure.
                        response.code() == 304 -> callback.onNotModified()
                        response.isSuccessful && response.body() != null && response.body() is GlobalSearchResponse ->
                            with(response.body()!!) {
                                val videoList = content.map { VideoEntityMapper.from(it) }.toList()
                                // The flag depends only on whether next is present, not on count;
                                // a page with next null ends paging.
                                val hasNext = next != null
                                callback.onSuccess(videoList, hasNext)
                            }
                        else -> callback.onFailure(VideoException)
                    }
                }

                override fun onFailure(call: Call<GlobalSearchResponse>, t: Throwable) {
                    // Transport or parsing errors pass their throwable through unchanged, while
                    // unsuccessful HTTP responses report VideoException.
                    callback.onFailure(t)
                }
            })
    }
}
