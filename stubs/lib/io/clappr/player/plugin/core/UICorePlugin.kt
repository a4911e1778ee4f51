/* Stand-in for the Clappr player's core plugin with a view (io.clappr.player.plugin.core). */
package io.clappr.player.plugin.core

import android.view.View
import io.clappr.player.components.Core
import io.clappr.player.plugin.Plugin

open class UICorePlugin(val core: Core) : Plugin() {
    enum class Visibility { VISIBLE, HIDDEN }

    open var visibility = Visibility.VISIBLE
    open val view: View? = null

    open fun render() {}

    open fun show() {
        visibility = Visibility.VISIBLE
        view?.visibility = View.VISIBLE
    }

    open fun hide() {
        visibility = Visibility.HIDDEN
        view?.visibility = View.GONE
    }
}
