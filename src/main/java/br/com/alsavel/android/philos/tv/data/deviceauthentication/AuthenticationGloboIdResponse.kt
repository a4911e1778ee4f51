/*
 * Gson response model carrying a glbid value and a settable status code.
 */
package br.com.alsavel.android.philos.tv.data.deviceauthentication

import com.google.gson.annotations.SerializedName

class AuthenticationGloboIdResponse {

    var responseStatusCode: Int = 0

    @SerializedName("glbid")
    val glbid = ""
}
