/*
 * A singleton error whose stack trace is captured once, when first accessed.
 */
package br.com.alsavel.android.philos.domain.general.errors

object SpecialsException : Exception("not found or body is null")
