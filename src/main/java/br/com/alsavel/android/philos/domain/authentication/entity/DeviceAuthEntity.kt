/*
 * Device code response; the status defaults to 0 when not set.
 */
package br.com.alsavel.android.philos.domain.authentication.entity

data class DeviceAuthEntity(
    val activationCode: String?,
    val userToken: String,
    val responseStatusCode: Int = 0
)
