package com.selvoro.video.player.device

import android.content.Context
import io.clappr.player.base.BaseObject
import java.util.UUID

/**
 * The device's id for the player: made once and kept in the app's preferences.
 */
object DeviceData {
    val udid: String by lazy {
        val preferences = BaseObject.context!!.getSharedPreferences("player_device", Context.MODE_PRIVATE)
        preferences.getString("udid", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("udid", it).apply() }
    }
}
