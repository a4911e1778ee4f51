/*
 * Implements a playback with no media engine: its state lives in a field and is driven by the
 * custom metadata events. The start of metadata loading marks it stalled, and the end of loading
 * resumes play unless it is paused. Play, pause and stop only change that field and fire Clappr
 * events, and seeking is always refused. It is picked for mime types that begin with the VIDEO_ID
 * prefix.
 */
package com.selvoro.video.player.playback

import android.os.Bundle
import android.support.annotation.Keep
import android.widget.FrameLayout
import com.selvoro.video.player.base.PlaybackEvent
import com.selvoro.video.player.base.PlayerMimeType
import com.selvoro.video.player.logging.Logger
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface

@Keep
class IdPlayback(
        source: String, mimeType: String? = null, options: Options = Options())
    : Playback(source, mimeType, options) {

    private var isMetadataReady = false
    private var internalState: State = State.IDLE

    override val canSeek: Boolean = false
    override val canPlay: Boolean = true
    override val canPause: Boolean = true

    /**
     * Subscribes to its own metadata events, so whoever triggers them on this playback controls
     * stalling and resuming.
     */
    init {

        on(PlaybackEvent.WILL_LOAD_MEDIA_METADATA.value, object : Callback {
            override fun invoke(bundle: Bundle?) {
                metadataLoadStarted()
            }
        })
        on(PlaybackEvent.DID_LOAD_MEDIA_METADATA.value, object : Callback {
            override fun invoke(bundle: Bundle?) {
                metadataLoaded()
            }
        })
    }

    private fun metadataLoadStarted() {
        setMetadataReady(false)
    }

    private fun metadataLoaded() {
        setMetadataReady(true)
    }

    /**
     * Trace: after pause the state is PAUSED, then WILL_LOAD sets STALLED, so the next DID_LOAD
     * calls play because the state is no longer PAUSED.
     */
    private fun setMetadataReady(value: Boolean) {
        isMetadataReady = value
        if (isMetadataReady) {
            if (internalState != State.PAUSED) {
                play()
            }
        } else {
            internalState = State.STALLED
            trigger(Event.STALLED.value)
        }
    }

    override fun getState(): State = internalState
    override fun getViewClass() = FrameLayout::class.java

    override fun pause(): Boolean {
        Logger.log(name, "pause")
        // Repeated calls fire the pause events only once, yet every call returns true.
        if (internalState != State.PAUSED) {
            trigger(Event.WILL_PAUSE.value)
            internalState = State.PAUSED
            trigger(Event.DID_PAUSE.value)
        }

        return true
    }

    override fun play(): Boolean {
        Logger.log(name, "play")
        // Only WILL_PLAY is fired here.
        if (internalState != State.PLAYING) {
            trigger(Event.WILL_PLAY.value)
            internalState = State.PLAYING
        }
        return true
    }

    /**
     * Always declines, which matches `canSeek` being false.
     */
    override fun seek(seconds: Int): Boolean {
        Logger.log(name, "seek")
        return false
    }

    /**
     * Fires both stop events even when the state is already IDLE.
     */
    override fun stop(): Boolean {
        Logger.log(name, "stop")
        trigger(Event.WILL_STOP.value)
        internalState = State.IDLE
        trigger(Event.DID_STOP.value)
        return true
    }

    companion object : PlaybackSupportInterface {
        override fun supportsSource(source: String, mimeType: String?): Boolean {
            // A null mime type returns false.
            return mimeType?.startsWith(PlayerMimeType.VIDEO_ID.value) ?: false
        }

        override val name = "idplayback"
    }
}
