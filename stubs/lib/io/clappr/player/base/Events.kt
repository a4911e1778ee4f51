/* Stand-in for the Clappr player's event names (io.clappr.player.base). */
package io.clappr.player.base

enum class Event(val value: String) {
    READY("ready"),
    ERROR("error"),
    PLAYING("playing"),
    DID_COMPLETE("didComplete"),
    DID_PAUSE("didPause"),
    STALLED("stalled"),
    DID_STOP("didStop"),
    DID_SEEK("didSeek"),
    POSITION_UPDATE("positionUpdate"),
    WILL_PLAY("willPlay"),
    WILL_PAUSE("willPause"),
    WILL_SEEK("willSeek"),
    WILL_STOP("willStop"),
    REQUEST_FULLSCREEN("requestFullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    REQUEST_POSTER_UPDATE("requestPosterUpdate"),
    DID_UPDATE_POSTER("didUpdatePoster"),
    MEDIA_OPTIONS_SELECTED("mediaOptionsSelected"),
    DID_CHANGE_DVR_STATUS("didChangeDvrStatus"),
    DID_CHANGE_DVR_AVAILABILITY("didChangeDvrAvailability")
}

enum class InternalEvent(val value: String) {
    DID_CHANGE_ACTIVE_PLAYBACK("didChangeActivePlayback"),
    DID_CHANGE_ACTIVE_CONTAINER("didChangeActiveContainer"),
    DID_CHANGE_PLAYBACK("didChangePlayback"),
    DID_ENTER_FULLSCREEN("didEnterFullscreen"),
    DID_EXIT_FULLSCREEN("didExitFullscreen"),
    WILL_LOAD_SOURCE("willLoadSource"),
    DID_UPDATE_OPTIONS("didUpdateOptions"),
    DID_OPEN_MODAL_PANEL("didOpenModalPanel"),
    DID_CLOSE_MODAL_PANEL("didCloseModalPanel")
}

enum class EventData(val value: String) {
    MEDIA_OPTIONS_SELECTED_RESPONSE("mediaOptionsSelectedResponse")
}
