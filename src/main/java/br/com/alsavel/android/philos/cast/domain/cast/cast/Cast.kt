/*
 * Runs a cast attempt: it loads the current user, asks CanPlay whether the media may play, and
 * reacts through its own CanPlay callbacks. On success it passes the device name to the
 * CastCallback and sends CastOptions to the CastDevice. On denial it shows the tapume, and may
 * then start a login or show a package message. with() must be called before execute(), because
 * media and callback are lateinit.
 */
package br.com.alsavel.android.philos.cast.domain.cast.cast

import br.com.alsavel.android.philos.cast.domain.cast.CastDevice
import br.com.alsavel.android.philos.cast.domain.cast.CastDeviceNameCallback
import br.com.alsavel.android.philos.domain.UseCase
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlay
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlayCallback
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlayError
import br.com.alsavel.android.philos.sessioncontroller.SessionController
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

class Cast(
    private val canplay: CanPlay,
    private val castDevice: CastDevice,
    private val sessionController: SessionController
) : UseCase<Unit>(), CanPlayCallback, SessionControllerLoginCallback {

    private lateinit var callback: CastCallback
    private lateinit var media: PlayerMedia
    private var user: UserDataModel? = null
    /**
     * Stays true until the first CanPlay answer, so the first AUTHENTICATION_REQUIRED denial does
     * not prompt a login.
     */
    private var isFirstTime = true

    override fun execute() {
        // The user may be null, and it is kept so that makeMediaOptions sends the same user that
        // CanPlay checked.
        user = sessionController.getUserData()
        canplay.with(media, user, this).execute()
    }

    fun with(
        media: PlayerMedia,
        callback: CastCallback
    ): Cast {
        this.media = media
        this.callback = callback
        return this
    }

    override fun onCanPlaySuccess() {
        isFirstTime = false
        castDevice.getDeviceName(object : CastDeviceNameCallback {
            override fun onNameFound(name: String) {
                callback.showCastTapume(name)
            }
        })
        // The cast is sent right after the name is requested, without waiting for onNameFound.
        castDevice.cast(
            makeMediaOptions()
        )
    }

    private fun makeMediaOptions(): CastOptions =
        CastOptions(media, user)

    override fun onCanPlayDenied(error: CanPlayError) {
        callback.showTapume()

        // Example: if the first execute is denied with AUTHENTICATION_REQUIRED, only the tapume is
        // shown; a later denial with the same error calls login.
        when (error) {
            CanPlayError.AUTHENTICATION_REQUIRED -> {
                if (!isFirstTime) {
                    sessionController.login(this)
                }
            }
            CanPlayError.CHANNEL_NOT_IN_PACKAGE -> {
                callback.showChannelNotInPackageMessage()
            }
            else -> {
            }
        }

        isFirstTime = false
    }

    override fun sessionControllerDidFailToLogin(error: Throwable?) {
    }

    override fun sessionControllerDidLogin(serviceId: String) {
    }

    override fun sessionControllerDidCancelLogin() {
    }
}
