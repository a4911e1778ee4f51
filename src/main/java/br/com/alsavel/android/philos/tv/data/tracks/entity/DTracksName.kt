/*
 * Gson model pairing a track's CMS id with its name, as returned in the tracks list; the JSON name
 * key fills trackName.
 */
package br.com.alsavel.android.philos.tv.data.tracks.entity

import com.google.gson.annotations.SerializedName

data class DTracksName(
        @SerializedName(value = "id_cms")
        var idCms: Int = 0,

        @SerializedName(value = "name")
        var trackName: String? = null
)
