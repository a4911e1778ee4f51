package com.selvoro.video.player.logging

object Logging {
    val Logger = Logger2
}
