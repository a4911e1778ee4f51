/* Stand-in for the Clappr player's core (io.clappr.player.components): the container for the options, the core plugins and the fullscreen state. */
package io.clappr.player.components

import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader

class Core(options: Options) : BaseObject() {
    enum class FullscreenState { EMBEDDED, FULLSCREEN }

    var options: Options = options
        set(value) {
            field = value
            activeContainer?.options = value
        }

    val view = FrameLayout(context)
    val containers = mutableListOf(Container(options))

    var activeContainer: Container? = null
        set(value) {
            stopListening()
            field = value
            value?.let { listenTo(it, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { trigger(InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value) }) }
            trigger(InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value)
        }

    val activePlayback: Playback? get() = activeContainer?.playback

    var fullscreenState = FullscreenState.EMBEDDED

    val plugins = Loader.loadCorePlugins(this, false)

    init {
        containers.forEach { view.addView(it.view) }
        activeContainer = containers.first()
        plugins.forEach { plugin ->
            plugin.render()
            plugin.view?.let { view.addView(it) }
        }
    }

    fun load() {
        options.source?.let { activeContainer?.load(it, options.mimeType) }
    }

    fun setFullscreen(fullscreen: Boolean) {
        fullscreenState = if (fullscreen) FullscreenState.FULLSCREEN else FullscreenState.EMBEDDED
        trigger(if (fullscreen) InternalEvent.DID_ENTER_FULLSCREEN.value else InternalEvent.DID_EXIT_FULLSCREEN.value)
    }

    fun destroy() {
        plugins.forEach { it.destroy() }
        containers.forEach { it.destroy() }
        stopListening()
        offAll()
    }
}
