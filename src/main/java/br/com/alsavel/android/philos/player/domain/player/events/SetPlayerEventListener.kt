/*
 * Translates raw player events into presentation callbacks. with() stores the target callback and
 * must come before execute(), which subscribes this object to the player, because an event
 * arriving before with() would hit the uninitialised lateinit property. Fullscreen changes and the
 * four error events become the matching screen-mode or show calls, while position and completion
 * events are received but not passed on.
 */
package br.com.alsavel.android.philos.player.domain.player.events

import br.com.alsavel.android.philos.domain.UseCase

class SetPlayerEventListener(private val player: EventPlayer) : UseCase<Unit>(),
    PlayerEventsCallback {

    private lateinit var callback: SetPlayerEventListenerCallback

    fun with(callback: SetPlayerEventListenerCallback): SetPlayerEventListener {
        this.callback = callback
        return this
    }

    override fun execute() {
        player.subscribeEvents(this)
    }

    override fun onPlaying(id: Int, duration: Int, progress: Double) {

    }

    override fun onPause(id: Int, duration: Int, progress: Double) {

    }

    override fun onSeek(id: Int, duration: Int, progress: Double) {

    }

    override fun onStop(id: Int, duration: Int, progress: Double) {

    }

    override fun onPlayerSetFullScreen(fullscreenState: Boolean) {
        // A true flag maps to full screen and a false flag maps to normal screen.
        if (fullscreenState) {
            callback.onPlayerFullScreen()
        } else {
            callback.onPlayerNormalScreen()
        }
    }

    override fun onAuthenticationRequired() {
        callback.showAuthenticationRequired()
    }

    override fun onSimultaneousAccess() {
        callback.showSimultaneousAccessMessage()
    }

    override fun onVideoNotFound() {
        callback.showVideoNotFoundMessage()
    }

    override fun onUnknowError() {
        callback.showUnknowErrorMessage()
    }

    override fun onComplete() {
    }

    companion object {
        private const val UPDATE_PROGRESS_DELAY = 60000L
    }
}
