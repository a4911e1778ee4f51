/*
 * Fetches the current and next programme with one asynchronous Retrofit request. It reports the
 * outcome through the interactor callback. A successful response with a body is mapped twice by
 * SimulcastMapper, once for current and once for next. Any other outcome reaches the failure
 * callback instead.
 */
package br.com.alsavel.android.philos.tv.data.simulcast

import br.com.alsavel.android.philos.domain.general.errors.SimulcastException
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.GetSimulcastInteractorCallback
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.SimulcastRepository
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.simulcast.api.SimulcastApiService
import br.com.alsavel.android.philos.tv.data.simulcast.api.SimulcastResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SimulcastRepositoryImpl : SimulcastRepository {

    override fun getSimulcast(callback: GetSimulcastInteractorCallback, forceUpdate: Boolean) {

        // A new service is built on every call against this fixed base URL, so nothing is cached
        // between requests.
        val service =
            ServiceFactory.createService("http://tvservice.example/api/", SimulcastApiService::class.java)

        // enqueue returns at once, and the callback fires later when the request completes.
        service.getSimulcast().enqueue(object : Callback<SimulcastResponse> {


            override fun onResponse(
                call: Call<SimulcastResponse>,
                response: Response<SimulcastResponse>
            ) {
                // isSuccessful is true only for HTTP status codes 200 to 299.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        callback.onGetSimulcastInteractorSuccess(
                            SimulcastMapper().transform(body.current),
                            SimulcastMapper().transform(body.next)
                        )
                    } else {
                        // A successful status with no body is reported as the shared
                        // SimulcastException object.
                        callback.onGetSimulcastInteractorFailure(
                            SimulcastException
                        )
                    }
                } else {
                    // Error statuses such as 404 or 500 discard the response and report the same
                    // SimulcastException.
                    callback.onGetSimulcastInteractorFailure(
                        SimulcastException
                    )
                }
            }

            // Network or conversion errors pass the original Throwable through unchanged.
            override fun onFailure(call: Call<SimulcastResponse>, t: Throwable) {
                callback.onGetSimulcastInteractorFailure(t)
            }

        })

    }
}
