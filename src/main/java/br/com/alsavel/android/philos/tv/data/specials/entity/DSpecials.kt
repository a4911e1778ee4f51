/*
 * One item of the specials list, where id defaults to 0 and img and name default to null.
 */
package br.com.alsavel.android.philos.tv.data.specials.entity

import com.google.gson.annotations.SerializedName

class DSpecials (
    @SerializedName("id") var id : Int = 0,
    @SerializedName("img") var img : String? = null,
    @SerializedName("name") var name : String? = null
)
