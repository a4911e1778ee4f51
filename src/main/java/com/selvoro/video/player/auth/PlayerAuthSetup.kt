package com.selvoro.video.player.auth

import android.content.Context
import android.content.SharedPreferences
import com.selvoro.video.player.support.fromJson
import com.selvoro.video.player.support.toJson
import java.net.HttpCookie

/**
 * Holds the user's token (GLBID) as the cookie the player sends with its requests, kept in the
 * app's preferences across runs.
 */
object PlayerAuthSetup {
    private const val KEY = "glbid"
    private var preferences: SharedPreferences? = null

    var cookie: HttpCookie? = null
        private set

    fun initialize(context: Context?) {
        preferences = context?.getSharedPreferences("player_auth", Context.MODE_PRIVATE)
        cookie = preferences?.getString(KEY, null)?.let { fromJson(it) }
    }

    fun setToken(token: String) {
        val cookie = HttpCookie("GLBID", token).apply { path = "/" }
        this.cookie = cookie
        preferences?.edit()?.putString(KEY, cookie.toJson())?.apply()
    }
}
