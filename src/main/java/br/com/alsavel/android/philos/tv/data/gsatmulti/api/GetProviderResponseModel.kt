/*
 * Gson target for the provider lookup response; providers stays null when "provider_accounts" is
 * absent.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.api

import com.google.gson.annotations.SerializedName

data class GetProviderResponseModel(
    @SerializedName("provider_accounts") val providers: List<ProviderModel>? = null
)
