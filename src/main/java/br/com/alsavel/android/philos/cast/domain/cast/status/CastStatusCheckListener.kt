/*
 * Receives one call for each kind of CastStatus reported by CastStatusChecker.
 */
package br.com.alsavel.android.philos.cast.domain.cast.status

interface CastStatusCheckListener {
    fun onNoDeviceAvailables()
    fun onDeviceNotConnected()
    fun onDeviceConnecting()
    fun onDeviceConnected()
}
