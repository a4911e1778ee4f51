/*
 * A serializable video record with its categories. The categories list has no default, so callers
 * must always pass it, and isBlocked defaults to true when omitted.
 */
package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

import java.io.Serializable

class VideoEntity(var idGloboVideo:Int = 0,
                  var cardImageUrl: String = "",
                  var thumbImageUrl: String = "",
                  var mediaTitle:String = "",
                  var mediaDescription: String = "",
                  var categories: List<CategoryEntity>,
                  var isBlocked: Boolean = true
) : Serializable
