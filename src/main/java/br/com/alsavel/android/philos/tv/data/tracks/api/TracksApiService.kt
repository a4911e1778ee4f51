/*
 * Declares Retrofit endpoints for tracks, one for a paged fetch of a track's content by CMS id and
 * one for a list of track names; each returned Call runs only once it is executed or enqueued.
 */
package br.com.alsavel.android.philos.tv.data.tracks.api

import br.com.alsavel.android.philos.tv.data.tracks.entity.DTracksName
import br.com.alsavel.android.philos.tv.data.tracks.entity.TrackResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TracksApiService {

    /**
     * For idCms 5 and page 2 the request is tracks/5?page=2, relative to the Retrofit base URL.
     */
    @GET("tracks/{id_cms}")
    fun getTracks(@Path("id_cms") idCms: Int, @Query("page") page: Int): Call<TrackResponse>

    @GET("tracks")
    fun getTracksName(): Call<List<DTracksName>>
}
