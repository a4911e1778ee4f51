package com.selvoro.video.player.log

typealias Logger = com.selvoro.video.player.logging.Logger2
