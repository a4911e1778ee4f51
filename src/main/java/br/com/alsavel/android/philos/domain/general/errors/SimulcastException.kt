/*
 * A singleton error whose stack trace is captured once, when first accessed.
 */
package br.com.alsavel.android.philos.domain.general.errors

object SimulcastException : Exception("request not completed or body is null")
