/*
 * Read-only category id and name; both have defaults, so either may be omitted.
 */
package br.com.alsavel.android.philos.domain.globalsearch.searchcontent

class CategoryEntity(val idCms: Int = 0,
                     val categoryName: String = "")
