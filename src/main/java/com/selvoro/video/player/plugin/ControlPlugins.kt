/*
 * Registers nine plugin classes with Clappr's Loader in one call: control buttons and indicators,
 * loading and pause handling, and analytics.
 */
package com.selvoro.video.player.plugin

import com.selvoro.video.player.plugin.container.PauseTooLongPlugin
import com.selvoro.video.player.plugin.container.PlayerLoadingPlugin
import com.selvoro.video.player.plugin.container.ga.GAPlugin
import com.selvoro.video.player.plugin.control.AndyPlayButton
import com.selvoro.video.player.plugin.control.AndySeekbarPlugin
import com.selvoro.video.player.plugin.control.AndyTimeIndicatorPlugin
import com.selvoro.video.player.plugin.control.LiveIndicatorPlugin
import com.selvoro.video.player.plugin.control.SettingButtonPlugin
import com.selvoro.video.player.plugin.control.VideoInfoPlugin
import io.clappr.player.plugin.Loader

/**
 * Registers the player's plugins. Those named like a Clappr plugin replace it.
 */
class ControlPlugins {
    fun initPlugins() {
        // Only classes are registered here, one at a time in list order. Each plugin is built
        // later from the core or container its constructor takes.
        listOf(AndyPlayButton::class, AndySeekbarPlugin::class, AndyTimeIndicatorPlugin::class, LiveIndicatorPlugin::class,
                VideoInfoPlugin::class, SettingButtonPlugin::class, PlayerLoadingPlugin::class, PauseTooLongPlugin::class,
                GAPlugin::class).forEach { Loader.registerPlugin(it) }
    }
}
