/* Stand-in for the Clappr player's play/pause button (io.clappr.player.plugin.control). */
package io.clappr.player.plugin.control

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback

open class PlayButton(core: Core) : MediaControl.Plugin(core) {
    companion object : NamedType {
        override val name: String? = "playButton"
    }

    override var panel = Panel.CENTER
    open val resourceDrawable: Int get() = 0
    open val idResourceDrawable: Int get() = 0
    open val resourceLayout: Int get() = 0

    override val view: View by lazy {
        if (resourceLayout != 0) LayoutInflater.from(context).inflate(resourceLayout, null) else Button(context).apply { text = "Play" }
    }

    private val playbackIds = mutableListOf<String>()

    init {
        bindCoreEvents()
    }

    open fun bindCoreEvents() {
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value, Callback { bindPlaybackEvents() })
    }

    private fun bindPlaybackEvents() {
        playbackIds.forEach { stopListening(it) }
        playbackIds.clear()
        core.activePlayback?.let { playback ->
            playbackIds += listenTo(playback, Event.PLAYING.value, Callback { showPauseIcon() })
            listOf(Event.DID_PAUSE, Event.DID_STOP, Event.DID_COMPLETE).forEach {
                playbackIds += listenTo(playback, it.value, Callback { showPlayIcon() })
            }
        }
    }

    override fun render() {
        val button = view.findViewById<View>(idResourceDrawable) ?: view
        if (resourceDrawable != 0) button.setBackgroundResource(resourceDrawable)
        button.setOnClickListener {
            core.activePlayback?.let { if (it.state == Playback.State.PLAYING) it.pause() else it.play() }
        }
    }

    open fun showPauseIcon() {
        view.isSelected = true
    }

    open fun showPlayIcon() {
        view.isSelected = false
    }
}
