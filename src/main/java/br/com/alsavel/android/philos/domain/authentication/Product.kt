package br.com.alsavel.android.philos.domain.authentication

/**
 * One product in a provider's pack: string ceid, name, numeric id and serviceID.
 */
data class Product(val ceid: String, val name: String, val id: Int, val serviceID: Int)
