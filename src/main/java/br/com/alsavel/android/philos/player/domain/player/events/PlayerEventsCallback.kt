/*
 * Events a player delivers to subscribers: screen-mode changes, error conditions, completion, and
 * position reports with media id, duration and progress.
 */
package br.com.alsavel.android.philos.player.domain.player.events

interface PlayerEventsCallback {
    fun onPlayerSetFullScreen(fullscreenState: Boolean)

    fun onAuthenticationRequired()

    fun onSimultaneousAccess()

    fun onVideoNotFound()

    fun onUnknowError()

    fun onPlaying(id: Int, duration: Int, progress: Double)

    fun onStop(id: Int, duration: Int, progress: Double)

    fun onPause(id: Int, duration: Int, progress: Double)

    fun onSeek(id: Int, duration: Int, progress: Double)

    fun onComplete()
}
