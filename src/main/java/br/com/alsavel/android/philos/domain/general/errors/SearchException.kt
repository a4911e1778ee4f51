/*
 * One shared instance, so its stack trace is recorded once, at first use.
 */
package br.com.alsavel.android.philos.domain.general.errors

object SearchException : Exception("request not completed or body is null")
