/*
 * Repository calls that deliver device code and auth results to a callback.
 */
package br.com.alsavel.android.philos.domain.authentication.device.getauthentication

interface GetDeviceAuthCodeRepositoryContract {
    fun getCode(callback: GetDeviceAuthCodeCallback)
    fun initAuth(callback: GetDeviceAuthCodeCallback)
}
