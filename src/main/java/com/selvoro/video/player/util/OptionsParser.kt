package com.selvoro.video.player.util

import com.selvoro.video.player.R
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Options

/**
 * The player's own settings for a set of options: its Google Analytics property and the base URL
 * of the live snapshots.
 */
object OptionsParser {
    class PlayerSettings(val trackingId: String, private val snapshotBaseUrl: String?) {
        fun snapshotBaseUrl() = snapshotBaseUrl
    }

    fun parse(options: Options): PlayerSettings {
        val resources = BaseObject.context!!.resources
        return PlayerSettings(resources.getString(R.string.player_ga_ua), resources.getString(R.string.player_snapshot_url))
    }
}
