/*
 * Holds one subcategory track's name, ids, image links and blocked flag; every property stays
 * mutable after construction.
 */
package br.com.alsavel.android.philos.domain.category.subcategorytrack

data class SubCategoryTrack(var name: String,
                            var idCms: Int,
                            var idGloboVideo: Int,
                            var imgUrl: String,
                            var isBlocked: Boolean,
                            var thumbUrl: String)
