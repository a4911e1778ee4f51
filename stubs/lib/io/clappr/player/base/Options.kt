/* Stand-in for the Clappr player's options (io.clappr.player.base): the source, its mime type and a map of settings. */
package io.clappr.player.base

class Options(var source: String? = null, var mimeType: String? = null, options: Map<String, Any> = emptyMap()) {
    val options = HashMap<String, Any>(options)

    operator fun get(key: String): Any? = options[key]

    operator fun set(key: String, value: Any) {
        options[key] = value
    }
}

enum class ClapprOption(val value: String) {
    MEDIA_CONTROL_PLUGINS("mediaControlPlugins"),
    MIN_DVR_SIZE("minDvrSize"),
    START_AT("startAt"),
    SELECTED_MEDIA_OPTIONS("selectedMediaOptions")
}
