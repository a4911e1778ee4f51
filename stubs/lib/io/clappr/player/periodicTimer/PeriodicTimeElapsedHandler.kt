/* Stand-in for the Clappr player's periodic timer (io.clappr.player.periodicTimer): runs a function on the main thread every interval. */
package io.clappr.player.periodicTimer

import android.os.Handler
import android.os.Looper

class PeriodicTimeElapsedHandler(private val interval: Long, private val function: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick: Runnable = object : Runnable {
        override fun run() {
            function()
            handler.postDelayed(this, interval)
        }
    }

    fun start() {
        cancel()
        handler.postDelayed(tick, interval)
    }

    fun cancel() = handler.removeCallbacks(tick)
}
