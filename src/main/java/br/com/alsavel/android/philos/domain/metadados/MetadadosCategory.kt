/*
 * Pairs a category name with its URL, both optional and defaulting to null.
 */
package br.com.alsavel.android.philos.domain.metadados

data class MetadadosCategory(val urlCategory: String? = null, val nameCategory: String? = null)
