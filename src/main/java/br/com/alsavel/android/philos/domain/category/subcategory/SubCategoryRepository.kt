/*
 * Subcategory lookup by idCms, answered through the supplied callback rather than returned.
 */
package br.com.alsavel.android.philos.domain.category.subcategory

interface SubCategoryRepository {
    fun getSubCategory(callback: SubCategoryCallback, idCms: Int)
}
