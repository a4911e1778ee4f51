/*
 * Mutable Serializable record for one search result, delivered in lists through SearchCallback.
 */
package br.com.alsavel.android.philos.domain.search.search

import java.io.Serializable

data class Search(
    var imageUrl : String,
    var title : String,
    var idGloboVideo : Int,
    var thumbImageUrl : String,
    var isBlocked : Boolean
) : Serializable
