/*
 * One shared instance, so its stack trace is recorded once, at first use.
 */
package br.com.alsavel.android.philos.domain.general.errors

object CategoryException : Exception("request not completed or body is null")
