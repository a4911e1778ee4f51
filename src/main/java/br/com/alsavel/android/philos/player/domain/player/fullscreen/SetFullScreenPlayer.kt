/*
 * Applies a full-screen flag to the player. with() stores the flag, which stays false if with() is
 * never called, and execute() passes it on.
 */
package br.com.alsavel.android.philos.player.domain.player.fullscreen

import br.com.alsavel.android.philos.domain.UseCase

class SetFullScreenPlayer(private val player: FullScreenPlayer) : UseCase<Unit>() {

    private var fullScreenState = false

    fun with(fullScreen: Boolean): SetFullScreenPlayer {
        this.fullScreenState = fullScreen
        return this
    }

    override fun execute() {
        player.setFullScreen(fullScreenState)
    }
}
