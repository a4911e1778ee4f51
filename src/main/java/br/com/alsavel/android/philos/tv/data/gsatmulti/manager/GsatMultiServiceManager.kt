/*
 * Fetches the provider list for an id from a remote service through Retrofit and maps each
 * returned model into a domain Provider.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.manager

import br.com.alsavel.android.philos.domain.authentication.GsatMultiService
import br.com.alsavel.android.philos.domain.authentication.Provider
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.gsatmulti.api.GetProviderResponseModel
import br.com.alsavel.android.philos.tv.data.gsatmulti.api.GsatMultiRetrofitService

class GsatMultiServiceManager() : GsatMultiService {

    override fun getProviders(glbId: String): List<Provider> {
        val service = ServiceFactory.createService(
            "https://provider-service.example/",
            GsatMultiRetrofitService::class.java
        )
        // execute() runs the request on the calling thread; an unsuccessful response has a null
        // body, which yields an empty list.
        val response = service.getProviders(glbId).execute()
        val responseModel: GetProviderResponseModel? = response.body()
        return responseModel?.providers?.map {
            ProviderMapper.from(it)
        }.orEmpty()
    }

}
