/*
 * Persists a batch of video entities; the search update passes it each fetched page.
 */
package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

interface GlobalSearchDB {
    fun save(videoEntity: List<VideoEntity>)
}
