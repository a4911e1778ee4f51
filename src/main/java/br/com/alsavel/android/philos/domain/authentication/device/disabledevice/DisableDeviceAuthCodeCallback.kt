/*
 * Outcomes a device-disable request reports: success, expired token, or failure.
 */
package br.com.alsavel.android.philos.domain.authentication.device.disabledevice

interface DisableDeviceAuthCodeCallback {
    fun onDisableDeviceSuccess()
    fun onExpiredToken()
    fun onDisableDeviceFailure()
}
