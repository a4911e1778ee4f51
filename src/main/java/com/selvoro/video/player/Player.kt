/*
 * Extends the Clappr player with app-specific setup. The companion's static initializer runs once
 * and performs several steps: it logs the version text, registers the control plugins and the
 * playbacks, starts authentication with the shared context, and adds the events that containers
 * should listen for. configure then passes the token to the auth setup, logs any user environment,
 * and replaces the media control plugin list before delegating to the base configure.
 */
package com.selvoro.video.player

import android.support.annotation.Keep
import android.util.Log
import com.selvoro.video.player.auth.PlayerAuthSetup
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.device.DeviceData
import com.selvoro.video.player.playback.AndyExoplayerPlayback
import com.selvoro.video.player.playback.IdPlayback
import com.selvoro.video.player.playback.PlaybackRegistrar
import com.selvoro.video.player.plugin.ControlPlugins
import com.selvoro.video.player.plugin.control.SettingButtonPlugin
import com.selvoro.video.player.util.EnvironmentOption
import io.clappr.player.base.BaseObject
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.control.FullscreenButton

@Keep
class Player : io.clappr.player.Player() {

    @Keep
    companion object {
        private const val TAG = "Player"

        /**
         * This block runs when the companion is first initialized, so registration happens before
         * any instance is configured. Auth setup receives whatever BaseObject.context holds at
         * that moment.
         */
        init {
            Log.i(TAG, VersionInfo.toString())

            Logger.log(TAG, "Default Environment: production")

            ControlPlugins().initPlugins()
            PlaybackRegistrar().register()

            Loader.registerPlayback(AndyExoplayerPlayback::class)
            Loader.registerPlayback(IdPlayback::class)
            PlayerAuthSetup.initialize(BaseObject.context)

            containerEventsToListen.add(PlayerEvent.AUTHORIZED.value)
            containerEventsToListen.add(Event.DID_UPDATE_POSTER.value)
            containerEventsToListen.add(Event.REQUEST_POSTER_UPDATE.value)
        }

        @JvmStatic
        val chromecastDomain: String
            get() = BaseObject.context?.packageName?.let { packageName -> "${packageName}_android" }
                    ?: "undefined"

        @Keep
        @JvmStatic
        val deviceData: DeviceData = DeviceData
    }

    override fun configure(options: Options) {
        options[PlayerOption.TOKEN.value]?.let {
            // A token option that is not a String throws ClassCastException here.
            PlayerAuthSetup.setToken(it as String)
        }

        options[EnvironmentOption.ENVIRONMENT.value]?.let {
            Logger.log(TAG, "User Environment: ${it as String}")
        }

        // Any plugin list the caller passed is overwritten, leaving exactly the settings and
        // fullscreen buttons, in that order.
        options.set(ClapprOption.MEDIA_CONTROL_PLUGINS.value,
                "${SettingButtonPlugin.name},${FullscreenButton.name}")

        super.configure(options)
    }

    object VersionInfo {
        override fun toString(): String {
            return listOf(
                    "Player Version: 6.3.0.mobile (6003000)",

                    "Clappr Version: 0.7.0 (7000)").joinToString("\n")
        }
    }
}
