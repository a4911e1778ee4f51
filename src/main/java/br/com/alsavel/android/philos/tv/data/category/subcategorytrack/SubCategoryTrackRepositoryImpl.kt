/*
 * Fetches one page of tracks for a subcategory from the streaming API asynchronously and reports
 * the result only through the supplied callback. A usable body is mapped to domain tracks and
 * passed on with a flag saying whether more pages exist. An error status or an empty body yields
 * SubcategoryTrackException, while transport errors pass their own throwable through.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategorytrack

import android.util.Log
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackCallback
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackRepository
import br.com.alsavel.android.philos.domain.general.errors.SubcategoryTrackException
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api.SubCategoryTrackApiService
import br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api.SubCategoryTrackResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryTrackRepositoryImpl : SubCategoryTrackRepository {
    override fun getSubCategoryTrack(callback: SubCategoryTrackCallback, idCms: Int?, page: Int) {
        Log.v("Teste", "Entrou no track")
        // A null idCms is sent as 0 in the URL path, and a new service is built on every call.
        // enqueue returns at once, so results arrive only through the callback.
        ServiceFactory.createService("http://streaming.example/api/", SubCategoryTrackApiService::class.java).getSubCategoryTrack(idCms?:0, page).enqueue(
                object : Callback<SubCategoryTrackResponse> {
                    override fun onResponse(
                        call: Call<SubCategoryTrackResponse>, response: Response<SubCategoryTrackResponse>
                    ) {
                        // isSuccessful covers only 2xx statuses; any other status goes to the else
                        // branch and reports a failure.
                        if (response.isSuccessful) {
                            val subCategoryTrackResponse = response.body()
                            if (subCategoryTrackResponse != null) {
                                // a non-null "next" link means there are more pages
                                callback.onSuccess(
                                    SubCategoryTrackMapper().transform(subCategoryTrackResponse.subCategoryTrackList), subCategoryTrackResponse.next!=null
                                )
                            } else {
                                // A 2xx response without a body is treated like an error status,
                                // so callers get the same exception for both.
                                callback.onFailure(SubcategoryTrackException)
                            }
                        } else {
                            callback.onFailure(SubcategoryTrackException)
                        }
                    }

                    // Reached when no HTTP response was obtained, for example a network error or a
                    // body that could not be parsed.
                    override fun onFailure(call: Call<SubCategoryTrackResponse>, t: Throwable) {
                        callback.onFailure(t)
                    }

                })
    }
}
