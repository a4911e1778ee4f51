/* Stand-in for the Clappr player (io.clappr.player): a fragment that builds a Core for its options and passes on the events of its core, container and playback. */
package io.clappr.player

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.components.Core

/**
 * Lacks the library player's load, state and duration; sources come only through configure, which
 * reloads the core on each call.
 */
open class Player : Fragment() {
    companion object {
        /** Container events passed on to the player's listeners besides the playback's. */
        val containerEventsToListen = mutableSetOf<String>()

        fun initialize(context: Context) {
            BaseObject.context = context.applicationContext
        }
    }

    var core: Core? = null
        private set
    private val events = BaseObject()
    private val coreListener = BaseObject()
    private val containerListener = BaseObject()
    private val playbackListener = BaseObject()
    private val frame by lazy { FrameLayout(BaseObject.context) }

    val position: Double get() = core?.activePlayback?.position ?: 0.0

    fun on(eventName: String, handler: Callback) = events.on(eventName, handler)

    open fun configure(options: Options) {
        val core = core ?: Core(options).also {
            core = it
            listen(it)
            frame.addView(it.view)
        }
        core.options = options
        core.load()
    }

    private fun pass(listener: BaseObject, target: BaseObject, names: Collection<String>) =
        names.forEach { name -> listener.listenTo(target, name, Callback { events.trigger(name, it) }) }

    private fun listen(core: Core) {
        pass(coreListener, core, listOf(Event.REQUEST_FULLSCREEN.value, Event.EXIT_FULLSCREEN.value))
        coreListener.listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, Callback {
            containerListener.stopListening()
            core.activeContainer?.let { pass(containerListener, it, containerEventsToListen) }
        })
        coreListener.listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value, Callback {
            playbackListener.stopListening()
            core.activePlayback?.let { pass(playbackListener, it, Event.values().map { event -> event.value }) }
        })
        core.activeContainer?.let { pass(containerListener, it, containerEventsToListen) }
    }

    fun play() = core?.activePlayback?.play() ?: false

    fun pause() = core?.activePlayback?.pause() ?: false

    fun stop() = core?.activePlayback?.stop() ?: false

    fun seek(seconds: Int) = core?.activePlayback?.seek(seconds) ?: false

    fun setFullscreen(fullscreen: Boolean) = core?.setFullscreen(fullscreen)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        frame.also { (it.parent as? ViewGroup)?.removeView(it) }

    override fun onDestroy() {
        core?.destroy()
        core = null
        super.onDestroy()
    }
}
