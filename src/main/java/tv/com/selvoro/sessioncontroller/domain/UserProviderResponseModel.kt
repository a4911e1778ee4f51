package tv.com.selvoro.sessioncontroller.domain

import com.google.gson.annotations.SerializedName

/**
 * The provider endpoint's answer: the user's pay-TV provider accounts, each with the channels
 * (services) it grants.
 */
class UserProviderResponseModel(@SerializedName("provider_accounts") val providers: List<Provider>?) {

    class Provider(
        @SerializedName("ueid") val ueid: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("slug") val slug: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("channels") val channels: List<Channel>?
    )

    class Channel(@SerializedName("service_id") val serviceId: Int?)
}
