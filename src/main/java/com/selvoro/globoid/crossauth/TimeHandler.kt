package com.selvoro.globoid.crossauth

interface TimeHandler {
    fun postDelayed(runnable: () -> Unit, delayMs: Long)

    /** Drops every runnable still pending. */
    fun reset()
}
