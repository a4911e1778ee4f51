/*
 * Receives a video page with its next-page flag, a failure, or not-modified.
 */
package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

interface GlobalSearchAPICallback {
    fun onSuccess(videoEntity: List<VideoEntity>, hasNextPage: Boolean)
    fun onFailure(throwable: Throwable)
    fun onNotModified()
}
