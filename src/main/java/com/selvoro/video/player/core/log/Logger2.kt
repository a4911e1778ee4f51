package com.selvoro.video.player.core.log

typealias Logger2 = com.selvoro.video.player.logging.Logger2
