/*
 * Mutable Serializable record for one simulcast entry, carrying two video ids, timing fields,
 * display images and text.
 */
package br.com.alsavel.android.philos.domain.simulcast

import java.io.Serializable

data class Simulcast(
    var idGloboVideos : Int,
    var durationInMinutes : Int,
    var title : String,
    var expiration : String,
    var horario : String,
    var thumbImage : String,
    var inicio : Long,
    var fim : Long,
    var sinopse : String,
    var cardImage : String,
    var tituloSerie : String,
    var classInd : String,
    var isBlocked : Boolean,
    var titleEpisode : String,
    var liveIdGloboVideos : Int,
    var contentDescription : List<String>
) : Serializable
