/* Stand-in for the Clappr player's media control (io.clappr.player.plugin.control): hosts its plugins' views in a top, centre and bottom panel. */
package io.clappr.player.plugin.control

import android.view.Gravity
import android.widget.LinearLayout
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.core.UICorePlugin

open class MediaControl(core: Core) : UICorePlugin(core) {
    companion object : NamedType {
        override val name = "mediaControl"
    }

    open class Plugin(core: Core) : UICorePlugin(core) {
        enum class Panel { TOP, CENTER, BOTTOM, NONE }
        enum class Position { LEFT, CENTER, RIGHT, NONE }

        open var panel = Panel.NONE
        open var position = Position.NONE
    }

    override val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val panels = Plugin.Panel.values().filter { it != Plugin.Panel.NONE }.associateWith {
        LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }.also { view.addView(it) }
    }

    /** The plugins named in MEDIA_CONTROL_PLUGINS come first, in that order. */
    val plugins = Loader.loadCorePlugins(core, true).map { it as Plugin }.sortedBy {
        val order = (core.options[ClapprOption.MEDIA_CONTROL_PLUGINS.value] as? String)?.split(",") ?: emptyList()
        order.indexOf(Loader.nameOf(it.javaClass)).let { index -> if (index < 0) order.size else index }
    }

    override fun render() {
        plugins.forEach { plugin ->
            plugin.render()
            val panel = panels[plugin.panel] ?: return@forEach
            plugin.view?.let { if (plugin.position == Plugin.Position.LEFT) panel.addView(it, 0) else panel.addView(it) }
        }
    }

    override fun destroy() {
        plugins.forEach { it.destroy() }
        super.destroy()
    }
}
