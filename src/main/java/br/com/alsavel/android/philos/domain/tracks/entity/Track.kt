/*
 * Holds one track; it is Serializable, and only imgThumb among its fields may be null.
 */
package br.com.alsavel.android.philos.domain.tracks.entity

import java.io.Serializable

data class Track(
        var name: String,
        var imgThumb: String?,
        var imgCard: String,
        var imgBlur: String,
        var idGloboVideo: Int,
        var isOpen: Boolean
) : Serializable
