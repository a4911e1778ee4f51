package com.selvoro.video.player.logging

import android.util.Log

/**
 * The player's logger. The other logger names of the player (logging.Logger, logging.Logging.Logger,
 * log.Logger, core.log.Logger2 and util.log.Logger2) are this one.
 */
object Logger2 {
    private const val TAG = "SelvoroPlayer"

    fun log(scope: String?, message: String) {
        Log.i(TAG, "[$scope] $message")
    }

    fun info(scope: String?, message: String) = log(scope, message)

    fun debug(scope: String?, message: String) {
        Log.d(TAG, "[$scope] $message")
    }

    fun error(scope: String?, message: String) {
        Log.e(TAG, "[$scope] $message")
    }
}
