/*
 * Player events, authorization and an ad's steps from load to completion, each keyed by its string
 * value.
 */
package com.selvoro.video.player.base

enum class PlayerEvent(val value: String) {
    AUTHORIZED("authorized"),
    DID_LOAD_AD("didLoadAd"),
    WILL_PLAY_AD("willPlayAd"),
    PLAYING_AD("playingAd"),
    DID_COMPLETE_AD("didCompleteAd");
}
