/*
 * Writes the player's log lines to Android's Log under one tag, each prefixed with its scope in
 * brackets.
 */
package com.selvoro.video.player.logging

import android.util.Log

/**
 * The player's logger.
 */
object Logger {
    private const val TAG = "SelvoroPlayer"

    fun log(scope: String?, message: String) {
        // A null scope prints as "[null]".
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
