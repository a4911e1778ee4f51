/*
 * Serializable, mutable category value holding its identifier, name, image address and a count.
 */
package br.com.alsavel.android.philos.domain.category

import java.io.Serializable

data class Category(var idCms: Int,
                    var name: String,
                    var imageUrl: String,
                    var count: Int) : Serializable
