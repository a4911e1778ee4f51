/*
 * Immutable product record whose price is held as a string.
 */
package br.com.alsavel.android.philos.sales

data class Product(val id: String, val description: String, val title:String, val price:String )
