/*
 * One shared instance, so its stack trace is recorded once, at first use.
 */
package br.com.alsavel.android.philos.domain.general.errors

object SpecialsContentException : Exception("not found or body is null")
