/*
 * Reloads a video-on-demand stream when it resumes after a pause longer than the threshold. Each
 * playback change on the container rebinds four listeners on the new playback. A pause stamps the
 * time, and will-play measures the gap since that stamp. Position and media-option events keep the
 * latest position and selection. A long gap stops and detaches the playback, then loads the same
 * source with options that start at the saved position and restore the saved selection.
 */
package com.selvoro.video.player.plugin.container

import android.os.Bundle
import android.os.SystemClock
import android.support.annotation.Keep

import com.selvoro.video.player.logging.Logger

import io.clappr.player.base.Callback
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Event
import io.clappr.player.base.EventData
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.plugin.container.ContainerPlugin

@Keep
class PauseTooLongPlugin(container: Container) : ContainerPlugin(container) {

    private val ONE_SECOND_IN_MILLIS = 1000L
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private var threshold = 5 * 60 * ONE_SECOND_IN_MILLIS
    private var lastSelectedMediaOptions: String? = null
    /**
     * Latest time reported by POSITION_UPDATE, kept as a Double and used as the restart point on
     * reload.
     */
    private var lastUpdatedVideoPosition: Double = 0.0
    /**
     * Listener ids for the current playback. They are empty until the first playback is bound, and
     * are used to unbind before rebinding.
     */
    private var didPauseEventId: String = ""
    private var playingEventId: String = ""
    private var positionEventUpdateId: String = ""
    private var mediaOptionsSelectedId: String = ""
    /**
     * Each plugin keeps its own player's pause time. -1 means no pause is pending.
     */
    private var lastPause: Long = -1L


    @Keep
    companion object: NamedType {
        override val name = "pauseTooLongPlugin"
        /**
         * Shared by every instance through the companion, and each new plugin overwrites it in
         * init. When it is null, getCurrentTime returns -1.
         */
        var clock: (() -> Long)? = null
    }

    init {
        // Set before any event can fire, so pause stamps use elapsed realtime, which keeps
        // counting through device sleep and ignores wall-clock changes.
        initializeClock()
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                handlePlaybackChange()
            }
        })
    }

    /**
     * Milliseconds from the shared clock, or -1 when no clock is set.
     */
    private fun getCurrentTime(): Long {
        return clock?.invoke() ?: -1L
    }

    private fun handlePlaybackChange() {
        // Unbinds the previous playback first, so a replaced playback no longer stamps pauses or
        // overwrites the saved position. If the new playback is null, nothing is bound until the
        // next change.
        stopListening(didPauseEventId)
        stopListening(playingEventId)
        stopListening(positionEventUpdateId)
        stopListening(mediaOptionsSelectedId)

        container.playback?.also {
            didPauseEventId = listenTo(it, Event.DID_PAUSE.value, object: Callback {
                override fun invoke(bundle: Bundle?) {
                    lastPause = getCurrentTime()
                }
            })
            playingEventId = listenTo(it, Event.WILL_PLAY.value, object: Callback {
                override fun invoke(bundle: Bundle?) {
                    handleWillPlayEvent()
                }
            })
            positionEventUpdateId = listenTo(it, Event.POSITION_UPDATE.value, object: Callback {
                override fun invoke(bundle: Bundle?) {
                    saveVideoPosition(bundle)
                }
            })
            mediaOptionsSelectedId = listenTo(it, Event.MEDIA_OPTIONS_SELECTED.value, object: Callback {
                override fun invoke(bundle: Bundle?) {
                    onMediaOptionsSelected(bundle)
                }
            })
        }
    }

    private fun handleWillPlayEvent() {
        // Live streams never reload. Only VOD is measured, and only when a pause was recorded.
        val isNotLive = container.playback?.mediaType == Playback.MediaType.VOD
        if (isNotLive && lastPause != -1L) {
            val pausedTime = getCurrentTime() - lastPause
            Logger.debug(name, "Seconds Paused: " + pausedTime/ONE_SECOND_IN_MILLIS + "s")
            // Cleared on every resume, so a later play with no new pause counts no old one, and
            // before reloading, so the new playback's own WILL_PLAY cannot trigger a second reload.
            lastPause = -1L

            // Example: a pause at 1,000,000 ms and a resume at 1,400,000 ms give 400,000 ms,
            // logged as 400s. That is above 300,000, so the video reloads. A 200,000 ms pause only
            // clears the stamp.
            if (pausedTime > threshold) {
                reloadVideo()
            }
        }
    }


    private fun initializeClock() {
        clock = SystemClock::elapsedRealtime
        lastPause = -1L
    }

    private fun onMediaOptionsSelected(bundle: Bundle?) {
        lastSelectedMediaOptions = bundle?.getString(EventData.MEDIA_OPTIONS_SELECTED_RESPONSE.value)
    }

    private fun reloadVideo() {
        // Does nothing without a source to load again.
        container.options.source?.also {
            Logger.debug(name, "Video paused for a long time. Will be reloaded.")
            // The old playback is stopped and detached from the container before the new load.
            container.playback?.stop()
            container.playback = null
            // Truncates toward zero, so 125.9 becomes 125.
            container.options[ClapprOption.START_AT.value] = lastUpdatedVideoPosition.toInt()
            // The previous selection is written only if one was received; otherwise any existing
            // value for that option stays.
            lastSelectedMediaOptions?.also {
                container.options[ClapprOption.SELECTED_MEDIA_OPTIONS.value] = it
            }

            container.load(it, container.options.mimeType)
        }
    }

    private fun saveVideoPosition(bundle: Bundle?) {
        // A null bundle keeps the previous position, and a missing time key reads as 0.0.
        bundle?.also { lastUpdatedVideoPosition = it.getDouble("time", 0.0) }
    }
}
