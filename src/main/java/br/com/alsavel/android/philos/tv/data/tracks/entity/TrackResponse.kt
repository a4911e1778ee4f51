/*
 * Gson model of a paged tracks reply, holding a name, a next string, and the content array as
 * tracksList.
 */
package br.com.alsavel.android.philos.tv.data.tracks.entity

import com.google.gson.annotations.SerializedName

class TrackResponse {

    @SerializedName(value = "name")
    var name: String? = null

    @SerializedName(value = "next")
    var next: String? = null

    @SerializedName(value = "content")
    var tracksList: List<DTracks> = emptyList()

}
