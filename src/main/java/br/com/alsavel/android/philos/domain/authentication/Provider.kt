package br.com.alsavel.android.philos.domain.authentication

import java.util.Date

/**
 * Provider with its product pack; a null associationDate sorts last in
 * getLatestAssociatedProvider.
 */
data class Provider(val ueid: String, val name: String, val slug: String, val imageURL: String, val associationDate: Date?, val pack: List<Product>)
