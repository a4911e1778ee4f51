package br.com.alsavel.android.philos.domain.authentication

/**
 * Holds ddd and number as separate strings plus a confirmed flag.
 */
data class Phone(val ddd: String, val number: String, val confirmed: Boolean)
