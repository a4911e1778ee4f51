/* Stand-in for the Clappr player's registry and plugin base (io.clappr.player.plugin): playbacks and plugins by name, a later one replacing an earlier one of the same name. */
package io.clappr.player.plugin

import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Container
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface
import io.clappr.player.playback.ExoPlayerPlayback
import io.clappr.player.plugin.container.ContainerPlugin
import io.clappr.player.plugin.control.FullscreenButton
import io.clappr.player.plugin.control.MediaControl
import io.clappr.player.plugin.control.PlayButton
import io.clappr.player.plugin.control.TimeIndicatorPlugin
import io.clappr.player.plugin.core.UICorePlugin
import kotlin.reflect.KClass

abstract class Plugin : io.clappr.player.base.BaseObject() {
    enum class State { ENABLED, DISABLED }

    open var state: State = State.ENABLED

    open fun destroy() = stopListening()
}

object Loader {
    private val playbacks = LinkedHashMap<String, Class<out Playback>>()
    private val plugins = LinkedHashMap<String, Class<out Plugin>>()

    init {
        registerPlayback(ExoPlayerPlayback::class)
        listOf(MediaControl::class, PlayButton::class, TimeIndicatorPlugin::class, FullscreenButton::class).forEach { registerPlugin(it) }
    }

    fun nameOf(type: Class<*>): String? = (companion(type) as? NamedType)?.name

    private fun companion(type: Class<*>) = runCatching { type.getField("Companion").get(null) }.getOrNull()

    fun registerPlayback(playback: KClass<out Playback>): Boolean {
        val name = nameOf(playback.java) ?: return false
        playbacks[name] = playback.java
        return true
    }

    fun registerPlugin(plugin: KClass<out Plugin>): Boolean {
        val name = nameOf(plugin.java) ?: return false
        plugins[name] = plugin.java
        return true
    }

    fun loadPlayback(source: String, mimeType: String?, options: Options): Playback? =
        playbacks.values.firstOrNull { (companion(it) as? PlaybackSupportInterface)?.supportsSource(source, mimeType) == true }
            ?.getConstructor(String::class.java, String::class.java, Options::class.java)?.newInstance(source, mimeType, options)

    fun loadContainerPlugins(container: Container): List<ContainerPlugin> =
        plugins.values.filter { ContainerPlugin::class.java.isAssignableFrom(it) }
            .map { it.getConstructor(Container::class.java).newInstance(container) as ContainerPlugin }

    /** Core plugins, or with [mediaControl] the plugins that live in the media control. */
    fun loadCorePlugins(core: Core, mediaControl: Boolean): List<UICorePlugin> =
        plugins.entries.filter { UICorePlugin::class.java.isAssignableFrom(it.value) && MediaControl.Plugin::class.java.isAssignableFrom(it.value) == mediaControl }
            .map { it.value.getConstructor(Core::class.java).newInstance(core) as UICorePlugin }
}
