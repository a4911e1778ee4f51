/*
 * Use case that passes a stored pause flag to a player when executed. Call with() first, because
 * the flag starts as false and executing without it unpauses the player.
 */
package br.com.alsavel.android.philos.player.domain.player.pause

import br.com.alsavel.android.philos.domain.UseCase

class Pause(private val player: PausablePlayer) : UseCase<Unit>() {
    private var pauseState = false

    override fun execute() {
        player.setPauseState(pauseState)
    }

    fun with(pauseState: Boolean): Pause {
        this.pauseState = pauseState

        return this
    }
}
