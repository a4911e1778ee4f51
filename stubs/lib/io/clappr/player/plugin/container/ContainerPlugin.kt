/* Stand-in for the Clappr player's container plugin (io.clappr.player.plugin.container). */
package io.clappr.player.plugin.container

import io.clappr.player.components.Container
import io.clappr.player.plugin.Plugin

open class ContainerPlugin(val container: Container) : Plugin()
