/*
 * Implements CastDevice on the Cast framework. Each call reads the session manager's current cast
 * session afresh; when there is none, the call does nothing or reports false. cast turns the media
 * into a MediaInfo with the user's access token as custom data and loads it on the receiver.
 * listenStatusChange maps the framework's cast states to CastStatus.
 */
package br.com.alsavel.android.philos.cast

import android.content.Context
import br.com.alsavel.android.philos.cast.domain.cast.CastDevice
import br.com.alsavel.android.philos.cast.domain.cast.CastDeviceNameCallback
import br.com.alsavel.android.philos.cast.domain.cast.cast.CastOptions
import br.com.alsavel.android.philos.cast.domain.cast.status.CastDeviceStatusListener
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatus
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import org.json.JSONObject

/**
 * The CastDevice over the Cast framework: the receiver of the current cast session.
 */
class CastManager(context: Context) : CastDevice {

    private val castContext = CastContext.getSharedInstance(context)

    /**
     * This is a getter, not a stored value, so a session that starts or ends after construction is
     * seen on the next call.
     */
    private val session
        get() = castContext.sessionManager.currentCastSession

    override fun getDeviceName(getCastDeviceNameCallback: CastDeviceNameCallback) {
        session?.castDevice?.friendlyName?.let { getCastDeviceNameCallback.onNameFound(it) }
    }

    override fun isSessionConnected(): Boolean = session?.isConnected ?: false

    override fun cast(castOptions: CastOptions) {
        val media = castOptions.media
        val mediaInfo = MediaInfo.Builder(media.id.toString())
                .setStreamType(if (media.isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
                .setCustomData(JSONObject().put("accessToken", castOptions.user?.accessToken ?: JSONObject.NULL))
                .build()
        // Playback starts automatically at position 0.
        session?.remoteMediaClient?.load(mediaInfo, true, 0)
    }

    /**
     * Reports the present state at once, then every change.
     */
    override fun listenStatusChange(listener: CastDeviceStatusListener) {
        listener.onStatusChanged(status(castContext.castState))
        castContext.addCastStateListener { listener.onStatusChanged(status(it)) }
    }

    private fun status(castState: Int): CastStatus = when (castState) {
        CastState.NO_DEVICES_AVAILABLE -> CastStatus.NO_DEVICES_AVAILABLE
        CastState.CONNECTING -> CastStatus.CONNECTING
        // NOT_CONNECTED and any state not listed above both map to NOT_CONNECTED.
        CastState.CONNECTED -> CastStatus.CONNECTED
        else -> CastStatus.NOT_CONNECTED
    }
}
