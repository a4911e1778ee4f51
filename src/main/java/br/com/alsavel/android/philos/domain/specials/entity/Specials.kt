/*
 * Holds one special's id, image string and name, all mutable and non-null.
 */
package br.com.alsavel.android.philos.domain.specials.entity

data class Specials(
        var id: Int,
        var img: String,
        var name: String
)
