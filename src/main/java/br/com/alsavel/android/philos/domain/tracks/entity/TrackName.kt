/*
 * Both defaults give a no-argument constructor, with idCms 0 and trackName null.
 */
package br.com.alsavel.android.philos.domain.tracks.entity

import java.io.Serializable

data class TrackName(
        var idCms: Int = 0,
        var trackName: String? = null
) : Serializable
