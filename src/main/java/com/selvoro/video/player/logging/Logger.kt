package com.selvoro.video.player.logging

typealias Logger = Logger2
