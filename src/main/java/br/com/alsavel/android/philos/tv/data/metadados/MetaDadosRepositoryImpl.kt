/*
 * Fetches one video's metadata asynchronously through Retrofit and reports it to the interactor
 * callback: a successful response with a body is mapped to Metadados for onSuccess, an error
 * status or missing body gives MetadadosException, and a network failure passes its Throwable on.
 */
package br.com.alsavel.android.philos.tv.data.metadados

import br.com.alsavel.android.philos.domain.general.errors.MetadadosException
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractorCallback
import br.com.alsavel.android.philos.domain.metadados.getMetadados.MetadadosRepository
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.metadados.api.DMetaDados
import br.com.alsavel.android.philos.tv.data.metadados.api.MetaDadosApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MetaDadosRepositoryImpl: MetadadosRepository {

    override fun getMetadados(callback: GetMetadadosInteractorCallback, idGloboVideo: Int?) {

        // A fresh service is created on each call; the relative tooltip/{id} path resolves against
        // this base URL.
        val service = ServiceFactory.createService("http://streaming.example/api/", MetaDadosApiService::class.java)

        // A null id is sent as 0, so getMetadados(cb, null) requests tooltip/0.
        service.getMetadados(idGloboVideo?:0).enqueue(object: Callback<DMetaDados> {
            override fun onResponse(call: Call<DMetaDados>, response: Response<DMetaDados>) {
                if (response.isSuccessful) {
                    val dados = response.body()
                    if (dados != null) {
                        callback.onSuccess(MetaDadosMapper().transform(dados))
                    } else {
                        callback.onFailure(MetadadosException)
                    }
                } else {
                    callback.onFailure(MetadadosException)
                }
            }

            override fun onFailure(call: Call<DMetaDados>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }
}
