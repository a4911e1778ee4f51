/*
 * Fetches the list of specials, and the contents of one special, through Retrofit, mapping each
 * response to domain objects before handing it to the matching callback. Every call builds the API
 * service through service() and enqueues asynchronously; the two methods share no state.
 */
package br.com.alsavel.android.philos.tv.data.specials

import br.com.alsavel.android.philos.domain.general.errors.SpecialsContentException
import br.com.alsavel.android.philos.domain.general.errors.SpecialsException
import br.com.alsavel.android.philos.domain.specials.SpecialsRepository
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsContentCallback
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsInteractorCallback
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.specials.api.SpecialsApiService
import br.com.alsavel.android.philos.tv.data.specials.entity.DSpecials
import br.com.alsavel.android.philos.tv.data.specials.entity.SpecialsContentResponse
import br.com.alsavel.android.philos.tv.data.specials.mapper.SpecialsContentMapper
import br.com.alsavel.android.philos.tv.data.specials.mapper.SpecialsMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpecialsRepositoryImpl : SpecialsRepository {

    /**
     * Called per request, so each request gets its service from ServiceFactory for the same base
     * address.
     */
    private fun service() = ServiceFactory.createService("http://streaming.example/api/", SpecialsApiService::class.java)

    override fun getSpecials(callback: SpecialsInteractorCallback) {
        service().getSpecials().enqueue(object : Callback<List<DSpecials>> {

            override fun onResponse(call: Call<List<DSpecials>>, response: Response<List<DSpecials>>) {
                val body = response.body()
                // Only a 2xx with a body succeeds, and an empty list still goes to onSuccess. An
                // error status or missing body reports SpecialsException.
                if (response.isSuccessful && body != null) {
                    callback.onSuccess(SpecialsMapper().transform(body))
                } else {
                    callback.onFailure(SpecialsException)
                }
            }

            override fun onFailure(call: Call<List<DSpecials>>, t: Throwable) {
                // Transport and conversion errors are forwarded as they are.
                callback.onFailure(t)
            }
        })
    }

    override fun getSpecialsContent(callback: SpecialsContentCallback, id: Int) {
        // The id picks which special's contents to fetch and is passed to the API unchanged.
        service().getSpecialsContent(id).enqueue(object : Callback<SpecialsContentResponse> {

            override fun onResponse(call: Call<SpecialsContentResponse>, response: Response<SpecialsContentResponse>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The response wraps the contents, so only specialsContentList is mapped. A
                    // failure status or absent body reports SpecialsContentException instead.
                    callback.onSuccess(SpecialsContentMapper().transform(body.specialsContentList))
                } else {
                    callback.onFailure(SpecialsContentException)
                }
            }

            override fun onFailure(call: Call<SpecialsContentResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }
}
