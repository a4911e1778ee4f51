/*
 * Receives the outcome of a login request started through GloboIdRepository.register.
 */
package br.com.alsavel.android.philos.sales.domain

interface AuthenticationCallback {
    fun authSuccess(glbID: String)
    fun authFailed()
    fun authCanceled()
}
