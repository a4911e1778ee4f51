/*
 * Remote operation that disables the device identified by code and reports through callback.
 */
package br.com.alsavel.android.philos.domain.authentication.device.disabledevice

interface DisableDeviceAuthCodeRepositoryContract {
    fun disableDevice(callback: DisableDeviceAuthCodeCallback, code: String)
}
