/*
 * Fetches one page of videos and reports the outcome to the given callback.
 */
package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

interface GlobalSearchAPI {
    fun getVideos(callback: GlobalSearchAPICallback, page: Int)
}
