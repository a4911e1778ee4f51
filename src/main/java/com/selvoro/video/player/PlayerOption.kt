package com.selvoro.video.player

/**
 * Keys of the options the app gives the player. TOKEN is the user's GLBID (a String), GA_EXTRAS a
 * Map<String, String> of extra hit fields and HORIZON_EXTRAS a Map for the Horizon client.
 */
enum class PlayerOption(val value: String) {
    TOKEN("token"),
    GA_PRODUCT_UA("gaProductUA"),
    GA_CLIENT_ID("gaClientId"),
    GA_EXTRAS("gaExtras"),
    PAY_TV_SERVICE_PROVIDER("payTvServiceProvider"),
    HORIZON_EXTRAS("horizonExtras");
}
