/*
 * Abstracts a cast target: reports its name through a callback, tells whether a session is
 * connected, starts casting and reports status changes.
 */
package br.com.alsavel.android.philos.cast.domain.cast

import br.com.alsavel.android.philos.cast.domain.cast.cast.CastOptions
import br.com.alsavel.android.philos.cast.domain.cast.status.CastDeviceStatusListener

interface CastDevice {
    fun getDeviceName(getCastDeviceNameCallback: CastDeviceNameCallback)
    fun isSessionConnected(): Boolean
    fun cast(castOptions: CastOptions)
    fun listenStatusChange(listener: CastDeviceStatusListener)
}
