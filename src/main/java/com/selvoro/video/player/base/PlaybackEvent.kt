/*
 * Enumerates custom playback event names; each constant's value is the string given to `on` and
 * `trigger`, as IdPlayback does for metadata loading.
 */
package com.selvoro.video.player.base

enum class PlaybackEvent(val value: String) {
    WILL_BEGIN_SCRUBBING("willBeginScrubbing"),
    DID_FINISH_SCRUBBING("didFinishScrubbing"),
    WILL_LOAD_MEDIA_METADATA("willLoadMediaMetadata"),
    DID_LOAD_MEDIA_METADATA("didLoadMediaMetadata"),
    OPEN_MODAL_PLUGIN( "openModalPlugin"),
    CLOSE_MODAL_PLUGIN("closeModalPlugin"),
    DID_LOAD_ADS_MANAGER("didLoadAdsManager"),
    ADS_TIME_OUT("adsTimeOut");
}
