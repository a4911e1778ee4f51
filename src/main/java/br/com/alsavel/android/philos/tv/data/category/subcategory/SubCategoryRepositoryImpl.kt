/*
 * Fetches the subcategories of one category asynchronously and reports the outcome through a
 * SubCategoryCallback. Each request gets a new service from ServiceFactory and is enqueued, and
 * the Retrofit callback maps the decoded content list to domain objects. A non-2xx status or an
 * empty body becomes SubcategoryException, while transport or decoding failures pass their
 * Throwable through unchanged.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategory

import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryCallback
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryRepository
import br.com.alsavel.android.philos.domain.general.errors.SubcategoryException
import br.com.alsavel.android.philos.tv.data.base.service.ServiceFactory
import br.com.alsavel.android.philos.tv.data.category.subcategory.api.SubCategoryApiService
import br.com.alsavel.android.philos.tv.data.category.subcategory.api.SubCategoryResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryRepositoryImpl : SubCategoryRepository {

    override fun getSubCategory(callback: SubCategoryCallback,
                                idCms: Int) {
        // A fresh client is built for each call, and idCms fills the {id_cms} path segment.
        ServiceFactory.createService("https://streaming.example/api/", SubCategoryApiService::class.java)
                .getSubCategory(idCms)
                .enqueue(object : Callback<SubCategoryResponse> {

                    override fun onResponse(call: Call<SubCategoryResponse>,
                                            response: Response<SubCategoryResponse>) {

                        when(response.isSuccessful) {

                            true -> {

                                val subCategoryResponse = response.body()

                                when (subCategoryResponse != null) {

                                    // The flag is true whenever the response carried any next
                                    // value and false when the key was absent or null; the next
                                    // text itself is never passed on.
                                    true -> callback.onSuccess(SubCategoryMapper()
                                            .transform(subCategoryResponse!!.subCategoryList),
                                            subCategoryResponse.hasNext != null)

                                    false-> callback.onFailure(SubcategoryException)
                                }
                            }

                            false -> callback.onFailure(SubcategoryException)
                        }

                    }

                    override fun onFailure(call: Call<SubCategoryResponse>,
                                           t: Throwable) {
                        callback.onFailure(t)
                    }
                })
    }
}
