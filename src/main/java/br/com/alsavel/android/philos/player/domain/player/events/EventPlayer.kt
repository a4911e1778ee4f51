/*
 * Player abstraction that pushes its playback events to a subscribed listener.
 */
package br.com.alsavel.android.philos.player.domain.player.events

interface EventPlayer {

    fun subscribeEvents(listener: PlayerEventsCallback)
}
