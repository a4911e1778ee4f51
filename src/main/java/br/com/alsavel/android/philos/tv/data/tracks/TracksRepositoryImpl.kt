/*
 * Fetches pages of one track's cards, and the list of track names, through Retrofit, mapping each
 * response to domain objects for the matching callback. Each call builds the API service via
 * service() and enqueues asynchronously. Paging is driven by the caller, which passes the page
 * number and learns whether another page exists.
 */
package br.com.alsavel.android.philos.tv.data.tracks

import br.com.alsavel.android.philos.domain.general.errors.TrackException
import br.com.alsavel.android.philos.domain.general.errors.TrackNameException
import br.com.alsavel.android.philos.domain.tracks.TracksRepository
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackNameCallback
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.tracks.api.TracksApiService
import br.com.alsavel.android.philos.tv.data.tracks.entity.DTracksName
import br.com.alsavel.android.philos.tv.data.tracks.entity.TrackResponse
import br.com.alsavel.android.philos.tv.data.tracks.mapper.DTracksMapper
import br.com.alsavel.android.philos.tv.data.tracks.mapper.DTracksNameMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TracksRepositoryImpl : TracksRepository {

    private fun service() = ServiceFactory.createService("http://streaming.example/api/", TracksApiService::class.java)

    override fun getTrack(callback: GetTrackCallback, idCms: Int?, page: Int) {
        // A null idCms is sent as 0, so the request is always made rather than skipped.
        service().getTracks(idCms ?: 0, page).enqueue(object : Callback<TrackResponse> {

            override fun onResponse(call: Call<TrackResponse>, response: Response<TrackResponse>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The second argument tells whether more pages follow: it is true whenever the
                    // response carries a next value. Page 1 of 3 with next set gives true; the
                    // last page, with next null, gives false. A bad status or no body reports
                    // TrackException.
                    callback.onSuccess(DTracksMapper().transform(body.tracksList), body.next != null)
                } else {
                    callback.onFailure(TrackException)
                }
            }

            override fun onFailure(call: Call<TrackResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    override fun getTracksName(callback: GetTrackNameCallback) {
        service().getTracksName().enqueue(object : Callback<List<DTracksName>> {

            override fun onResponse(call: Call<List<DTracksName>>, response: Response<List<DTracksName>>) {
                val body = response.body()
                // Same rule as getTrack: a 2xx with a body maps the names, anything else reports
                // TrackNameException, and transport errors pass through.
                if (response.isSuccessful && body != null) {
                    callback.onSuccess(DTracksNameMapper().transform(body))
                } else {
                    callback.onFailure(TrackNameException)
                }
            }

            override fun onFailure(call: Call<List<DTracksName>>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }
}
