/*
 * TimeHandler backed by its own main-looper Handler.
 */
package com.selvoro.globoid.crossauth

import android.os.Handler
import android.os.Looper

/**
 * Runs the delayed runnables on the main thread.
 */
class AndroidTimeHandler : TimeHandler {
    private val handler = Handler(Looper.getMainLooper())

    override fun postDelayed(runnable: () -> Unit, delayMs: Long) {
        handler.postDelayed({ runnable() }, delayMs)
    }

    override fun reset() {
        // A null token removes everything posted through this handler only, leaving other
        // main-thread work untouched.
        handler.removeCallbacksAndMessages(null)
    }
}
