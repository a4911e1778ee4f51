/* Stand-in for the Clappr player's logger (io.clappr.player.log). */
package io.clappr.player.log

import android.util.Log

object Logger {
    fun debug(scope: String?, message: String) {
        Log.d(scope ?: "Clappr", message)
    }
}
