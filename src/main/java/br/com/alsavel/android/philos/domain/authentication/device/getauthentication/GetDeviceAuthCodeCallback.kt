/*
 * Results of requesting a device activation code: the code entity, an authentication token, or a
 * failure.
 */
package br.com.alsavel.android.philos.domain.authentication.device.getauthentication

import br.com.alsavel.android.philos.domain.authentication.entity.DeviceAuthEntity
import br.com.alsavel.android.philos.domain.authentication.entity.TokenAuthEntity

interface GetDeviceAuthCodeCallback {
    fun onGetDeviceAuthSuccess(deviceAuthEntity: DeviceAuthEntity)
    fun onAuthenticateSuccess(tokenAuthEntity: TokenAuthEntity)
    fun onFailure(throwable: Throwable?)
}
