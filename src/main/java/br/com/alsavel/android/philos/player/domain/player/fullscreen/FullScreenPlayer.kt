/*
 * Player abstraction that switches between full-screen and normal display.
 */
package br.com.alsavel.android.philos.player.domain.player.fullscreen

interface FullScreenPlayer {

    fun setFullScreen(fullScreenState: Boolean)
}
