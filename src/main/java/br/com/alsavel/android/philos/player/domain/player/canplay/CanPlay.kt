/*
 * Decides whether a media item may play and reports the result through a callback instead of a
 * return value. Callers first call with() to store the media, the optional user and the callback,
 * then call execute(). These fields are shared state, so calling execute() before with() fails on
 * the uninitialised lateinit properties. Unblocked media always succeed, while blocked media also
 * need a user and session permission.
 */
package br.com.alsavel.android.philos.player.domain.player.canplay

import br.com.alsavel.android.philos.domain.UseCase
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.sessioncontroller.SessionController
import tv.com.selvoro.sessioncontroller.domain.UserDataModel

class CanPlay(private val sessionController: SessionController) : UseCase<Unit>() {

    private lateinit var media: PlayerMedia
    private lateinit var callback: CanPlayCallback
    private var user: UserDataModel? = null

    fun with(media: PlayerMedia, user: UserDataModel? = null, canPlayCallback: CanPlayCallback) : CanPlay {
        this.media = media
        this.user = user
        this.callback = canPlayCallback
        return this
    }

    override fun execute() {
        // A non-null user selects the authenticated path, and a null user (the default) selects
        // the unauthenticated one.
        user?.let {
            authenticatedVerification(it)
        } ?: unauthenticatedVerification()
    }

    private fun authenticatedVerification(user: UserDataModel) {
        if (!media.isBlocked) {
            callback.onCanPlaySuccess()
        } else {
            // For blocked media, success here depends only on the session controller's permission,
            // and a refusal is reported as the package error.
            if (sessionController.hasPermission()) {
                callback.onCanPlaySuccess()
            } else {
                callback.onCanPlayDenied(CanPlayError.CHANNEL_NOT_IN_PACKAGE)
            }
        }
    }

    private fun unauthenticatedVerification() {
        if (!media.isBlocked) {
            callback.onCanPlaySuccess()
        } else {
            callback.onCanPlayDenied(CanPlayError.AUTHENTICATION_REQUIRED)
        }
    }
}
