package com.selvoro.video.player.base

/**
 * Options the player sets on its container. MEDIA_TYPE is "Live" or "Vod".
 */
enum class InternalOption(val value: String) {
    MEDIA_TYPE("mediaType"),
    VIDEO_PROGRAM("videoProgram"),
    VIDEO_TITLE("videoTitle");
}
