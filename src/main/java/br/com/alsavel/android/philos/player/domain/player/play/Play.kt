/*
 * Starts playback only after a permission check. execute() reads the current user from the session
 * controller and passes the media, the user and itself to CanPlay, which answers through the
 * CanPlayCallback methods. On success the tapume is hidden and the same media and user go to the
 * player. On denial the tapume is shown, and two known errors also get a message. with() must run
 * before execute(), or the lateinit fields throw.
 */
package br.com.alsavel.android.philos.player.domain.player.play

import br.com.alsavel.android.philos.domain.UseCase
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlay
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlayCallback
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlayError
import br.com.alsavel.android.philos.sessioncontroller.SessionController
import tv.com.selvoro.sessioncontroller.domain.UserDataModel

class Play(private val canPlay: CanPlay,
           private val sessionController: SessionController,
           private val playablePlayer: PlayablePlayer) : UseCase<Unit>(), CanPlayCallback {
    private lateinit var media: PlayerMedia
    private lateinit var callback: PlayCallback
    /**
     * Kept from execute() so that play() sends the player the same user, possibly null, that was
     * checked.
     */
    private var userModel: UserDataModel? = null

    override fun execute() {
        userModel = sessionController.getUserData()

        canPlay.with(media, userModel, this).execute()
    }

    fun with(media: PlayerMedia, callback: PlayCallback): Play {
        this.media = media
        this.callback = callback

        return this
    }

    override fun onCanPlaySuccess() {
        callback.hideTapume()
        play()
    }

    override fun onCanPlayDenied(error: CanPlayError) {
        callback.showTapume()

        // Any other CanPlayError shows only the tapume, with no message.
        when (error) {
            CanPlayError.AUTHENTICATION_REQUIRED -> callback.showAuthenticationRequired()
            CanPlayError.CHANNEL_NOT_IN_PACKAGE -> callback.showChannelNotInPackageMessage()
            else -> {}
        }
    }

    private fun play() {
        playablePlayer.play(media, userModel)
    }
}
