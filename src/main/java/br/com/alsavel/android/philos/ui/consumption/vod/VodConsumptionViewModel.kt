/*
 * Mutable holder for one video's display fields, where every field defaults to zero or an empty
 * string. The presenter replaces classInd with the formatted rating when parsing succeeds.
 */
package br.com.alsavel.android.philos.ui.consumption.vod

class VodConsumptionViewModel(var idGloboVideos: Int = 0,
                              var description: String = "",
                              var classInd: String = "",
                              var year: Int = 0,
                              var durationInMin: Int = 0,
                              var title: String = "",
                              var category: String = "",
                              var thumbUrl: String = "",
                              var country: String = "",
                              var program: String = "",
                              var contentDescription: String = "")
