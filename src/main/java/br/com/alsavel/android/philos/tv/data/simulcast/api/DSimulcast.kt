/*
 * Gson model of one programme entry, as it appears in the nowandlater response. Each property is
 * tied to its JSON key with SerializedName, so renaming a property does not change the wire
 * format. Every property is nullable because keys may be absent.
 */
package br.com.alsavel.android.philos.tv.data.simulcast.api

import com.google.gson.annotations.SerializedName

/**
 * SimulcastMapper reads these properties and substitutes defaults wherever they are null.
 */
data class DSimulcast(
    @SerializedName("id_globo_videos")
    var idGloboVideos: Int? = 0,
    @SerializedName("titulo_episodio")
    var titleEpisode: String? = null,
    @SerializedName("horario")
    var schedule: String? = null,
    @SerializedName("duracao")
    var durationMin: Int? = 0,
    @SerializedName("thumb_image")
    var thumbImage: String? = null,
    @SerializedName("inicio_timestamp")
    var inicio: Long? = null,
    @SerializedName("fim_timestamp")
    var fim: Long? = null,
    @SerializedName("sinopse")
    var sinopse: String? = null,
    @SerializedName("card_image")
    var cardImage: String? = null,
    @SerializedName("classind")
    var classInd: String? = null,
    @SerializedName("is_blocked")
    var isBlocked: Boolean? = false,
    @SerializedName("live_id_globo_videos")
    var liveIdGloboVideos: Int? = 0,
    @SerializedName("classind_description")
    var contentDescription: List<String>? = listOf(),
    @SerializedName("expiracao")
    var expiration: String? = null,
    @SerializedName("titulo_serie")
    var tituloSerie: String? = null
)
