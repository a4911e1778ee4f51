package com.selvoro.video.player.plugin.container.ga

/**
 * The flags tell which counters a hit of the action reports (and so resets): the last loading
 * time, the seconds watched since the last report, and whether a seek happened.
 */
enum class GAAction(val trackLoading: Boolean, val trackSecondsWatched: Boolean, val trackSeek: Boolean) {
    START(true, false, false),
    PLAY(true, false, true),
    PAUSE(false, true, true),
    MILESTONE(false, true, true),
    COMPLETE(false, true, false),
    END(false, true, false);
}
