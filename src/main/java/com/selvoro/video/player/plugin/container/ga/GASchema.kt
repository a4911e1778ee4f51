/*
 * Fills a Google Analytics event builder from the GAPlugin session and the player options. Each
 * public setter writes its own group of "&" parameters (tracking id, dimensions, metrics, general
 * fields). No key is shared between the setters, so their order of calls doesn't change the hit.
 */
package com.selvoro.video.player.plugin.container.ga

import android.content.Context
import com.selvoro.video.player.PlayerOption
import com.google.android.gms.analytics.HitBuilders
import io.clappr.player.base.Options

/**
 * The fields of the player's event hits: category "Player", the action, the video as label and
 * the position as value; dimensions describe the video and the viewer, metrics the counters the
 * action reports.
 */
object GASchema {
    fun setTrackId(eventBuilder: HitBuilders.EventBuilder, trackId: String) {
        // Sets the hit's tracking id field, which chooses the property this hit is sent to.
        eventBuilder.set("&tid", trackId)
    }

    fun setCustomDimensions(eventBuilder: HitBuilders.EventBuilder, context: Context?, session: GAPlugin.Session, options: Options) {
        val videoInfo = session.videoInfo
        // Every dimension always gets a value: with no videoInfo, cd1 to cd3 are empty. An option
        // that is missing or not a String also gives an empty string.
        eventBuilder.set("&cd1", videoInfo?.id?.toString() ?: "")
                .set("&cd2", videoInfo?.title ?: "")
                .set("&cd3", videoInfo?.program ?: "")
                .set("&cd4", if (session.isLive()) "live" else "vod")
                .set("&cd5", options[PlayerOption.GA_CLIENT_ID.value] as? String ?: "")
                .set("&cd6", options[PlayerOption.PAY_TV_SERVICE_PROVIDER.value] as? String ?: "")
                .set("&cd7", if (session.userInfo?.loggedIn == true) "logged" else "anonymous")
                .set("&cd8", context?.packageName ?: "")
    }

    fun setCustomMetrics(eventBuilder: HitBuilders.EventBuilder, action: GAAction, session: GAPlugin.Session) {
        // Metrics follow the action's flags. For example, PAUSE sets cm1 and cm3, while START sets
        // only cm2. Seconds are truncated, so 12.9 becomes "12".
        if (action.trackSecondsWatched) eventBuilder.set("&cm1", session.secondsWatched.toInt().toString())
        if (action.trackLoading) eventBuilder.set("&cm2", session.loadingSeconds.toInt().toString())
        if (action.trackSeek) eventBuilder.set("&cm3", if (session.seeking) "1" else "0")
        if (action == GAAction.MILESTONE) eventBuilder.set("&cm4", session.lastMilestone.toString())
    }

    fun setGeneralParams(eventBuilder: HitBuilders.EventBuilder, context: Context?, action: GAAction, session: GAPlugin.Session, options: Options) {
        eventBuilder.set("&ec", "Player")
                .set("&ea", action.name.lowercase())
                .set("&el", session.videoInfo?.summary() ?: "")
                .set("&ev", session.getPlaybackPosition().toInt().toString())
                .set("&ni", if (action == GAAction.MILESTONE) "1" else "0")
    }
}
