/*
 * Fetches the category list through Retrofit on each call and hands it, mapped to domain
 * categories, to the GetCategoryCallback. The API service is created anew for every request, and
 * the request is enqueued, so the result arrives asynchronously.
 */
package br.com.alsavel.android.philos.tv.data.category.category

import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryCallback
import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryRepositoryContract
import br.com.alsavel.android.philos.domain.general.errors.CategoryException
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.category.category.api.CategoryApiService
import br.com.alsavel.android.philos.tv.data.category.category.api.DCategory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryRepositoryImpl : GetCategoryRepositoryContract {

    override fun getCategory(callback: GetCategoryCallback) {
        ServiceFactory.createService("http://streaming.example/api/", CategoryApiService::class.java)
                .getCategory()
                .enqueue(object : Callback<List<DCategory>> {

                    override fun onResponse(call: Call<List<DCategory>>, response: Response<List<DCategory>>) {
                        val body = response.body()
                        // A 2xx response with a body succeeds even when the list is empty: [] maps
                        // to an empty result. A non-2xx status, or a 2xx such as 204 with no body,
                        // reports the shared CategoryException.
                        if (response.isSuccessful && body != null) {
                            callback.onSuccess(CategoryMapper().transform(body))
                        } else {
                            callback.onFailure(CategoryException)
                        }
                    }

                    override fun onFailure(call: Call<List<DCategory>>, t: Throwable) {
                        // Network and conversion errors are forwarded unchanged.
                        callback.onFailure(t)
                    }
                })
    }
}
