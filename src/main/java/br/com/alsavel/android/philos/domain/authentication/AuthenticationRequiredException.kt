package br.com.alsavel.android.philos.domain.authentication

/**
 * Extends Throwable directly, so catch blocks for Exception will not catch it.
 */
class AuthenticationRequiredException: Throwable()
