/*
 * Receives the device name from CastDevice.getDeviceName once it is found.
 */
package br.com.alsavel.android.philos.cast.domain.cast

interface CastDeviceNameCallback {
    fun onNameFound(name: String)
}
