/*
 * Body of the specials/{id_cms} call, holding the special's own fields plus its content entries.
 */
package br.com.alsavel.android.philos.tv.data.specials.entity

import com.google.gson.annotations.SerializedName

class SpecialsContentResponse {
    /**
     * Unlike the other numbers, episodio stays null rather than 0 when the key is missing.
     */
    @SerializedName("episodio") var episodio: Int? = null
    @SerializedName("id_cms") var idCms: Int = 0
    @SerializedName("id_globovideo") var idGlobovideo: Int = 0
    @SerializedName("img") var img: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("temporada") var season: Int = 0
    /**
     * Stays an empty list when the JSON has no content key.
     */
    @SerializedName("content") var specialsContentList: List<DSpecialsContent> = emptyList()
}
