/*
 * Receives status changes from a CastDevice, with the status typed as Any.
 */
package br.com.alsavel.android.philos.cast.domain.cast.status

interface CastDeviceStatusListener {
    fun onStatusChanged(castStatus: Any)
}
