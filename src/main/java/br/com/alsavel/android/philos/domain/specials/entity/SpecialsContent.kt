/*
 * Holds one special's content item; every property is a mutable var and none accepts null.
 */
package br.com.alsavel.android.philos.domain.specials.entity

data class SpecialsContent(
        var name: String,
        var img: String,
        var episodio: Int,
        var idCms: Int,
        var season: Int,
        var idGloboVideo: Int,
        var thumbImgUrl: String,
        var isBlocked: Boolean
)
