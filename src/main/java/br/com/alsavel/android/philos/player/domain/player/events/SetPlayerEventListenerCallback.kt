/*
 * Presentation-side targets for translated player events: screen-mode switches and a message for
 * each error condition.
 */
package br.com.alsavel.android.philos.player.domain.player.events

interface SetPlayerEventListenerCallback {
    fun showAuthenticationRequired()

    fun onPlayerFullScreen()

    fun onPlayerNormalScreen()

    fun showSimultaneousAccessMessage()

    fun showVideoNotFoundMessage()

    fun showUnknowErrorMessage()
}
