package com.selvoro.video.player.util.log

typealias Logger2 = com.selvoro.video.player.logging.Logger2
