/*
 * Serializable subcategory value with name, image, identifier and a blocked flag; all fields are
 * mutable.
 */
package br.com.alsavel.android.philos.domain.category.subcategory

import java.io.Serializable

data class SubCategory (var name: String,
                        var img: String,
                        var idCms: Int,
                        var isBlocked: Boolean) : Serializable
