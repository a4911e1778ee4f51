package com.selvoro.video.player.base

/**
 * VIDEO_ID marks a source that is a video id, resolved by the player into its stream.
 */
enum class PlayerMimeType(val value: String) {
    VIDEO_ID("video/id"),
    DRM("video/drm");
}
