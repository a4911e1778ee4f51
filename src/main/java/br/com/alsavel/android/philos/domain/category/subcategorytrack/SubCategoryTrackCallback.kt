/*
 * Receives a page of subcategory tracks plus a more-pages flag, or the failure.
 */
package br.com.alsavel.android.philos.domain.category.subcategorytrack

interface SubCategoryTrackCallback {
	fun onSuccess(subCategoryTrackList : List<SubCategoryTrack>, hasNext: Boolean)
	fun onFailure(throwable : Throwable)
}
