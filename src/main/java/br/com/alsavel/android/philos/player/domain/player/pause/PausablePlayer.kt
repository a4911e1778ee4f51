/*
 * Contract for a player whose paused state can be set directly.
 */
package br.com.alsavel.android.philos.player.domain.player.pause

interface PausablePlayer {
    fun setPauseState(pauseState: Boolean)
}
