/*
 * Turns raw status changes from a CastDevice into calls on a CastStatusCheckListener. Call with()
 * first, and then execute() registers this object with the device. The listener is lateinit, so a
 * status that arrives before with() is called would throw.
 */
package br.com.alsavel.android.philos.cast.domain.cast.status

import br.com.alsavel.android.philos.cast.domain.cast.CastDevice
import br.com.alsavel.android.philos.domain.UseCase

class CastStatusChecker(
    private val castDevice: CastDevice
) : UseCase<Unit>(), CastDeviceStatusListener {

    private lateinit var checkerListener: CastStatusCheckListener

    override fun execute() {
        castDevice.listenStatusChange(this)
    }

    fun with(checkListener: CastStatusCheckListener): CastStatusChecker =
        this.apply {
            this.checkerListener = checkListener
        }

    /**
     * A status that is not a CastStatus value matches no branch and is ignored.
     */
    override fun onStatusChanged(castStatus: Any) {
        when (castStatus) {
            CastStatus.CONNECTED -> checkerListener.onDeviceConnected()
            CastStatus.NOT_CONNECTED -> checkerListener.onDeviceNotConnected()
            CastStatus.CONNECTING -> checkerListener.onDeviceConnecting()
            CastStatus.NO_DEVICES_AVAILABLE -> checkerListener.onNoDeviceAvailables()
        }
    }
}
