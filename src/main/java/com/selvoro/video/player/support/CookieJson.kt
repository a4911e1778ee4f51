/*
 * Serializes an HttpCookie to a JSON string and parses it back, using the same keys both ways,
 * with discard stored as "toDiscard".
 */
package com.selvoro.video.player.support

import org.json.JSONObject
import java.net.HttpCookie

fun HttpCookie.toJson(): String {

    // org.json's `put` drops the key when the value is null, so unset string fields are omitted
    // and read back as absent.
    return JSONObject().apply {

        put("name", this@toJson.name)
        put("value", this@toJson.value)
        put("comment", this@toJson.comment)
        put("commentURL", this@toJson.commentURL)
        put("toDiscard", this@toJson.discard)
        put("domain", this@toJson.domain)
        put("maxAge", this@toJson.maxAge)
        put("path", this@toJson.path)
        put("secure", this@toJson.secure)
        put("version", this@toJson.version)

    }.toString()
}

fun fromJson(json: String): HttpCookie {

    val jsonObj = JSONObject(json)

    // A missing name reaches the HttpCookie constructor as null, which it rejects.
    return HttpCookie(
            jsonObj.takeIf { it.has("name") }?.get("name")?.let { it as String },
            jsonObj.takeIf { it.has("value") }?.get("value")?.let { it as String }).apply {

        comment = jsonObj.takeIf { it.has("comment") }?.get("comment")?.let { it as String }
        commentURL = jsonObj.takeIf { it.has("commentURL") }?.get("commentURL")?.let { it as String }
        // Absent keys keep defaults: discard and secure false, maxAge -1, version 1. A key holding
        // another JSON type throws ClassCastException.
        discard = jsonObj.takeIf { it.has("toDiscard") }?.get("toDiscard")?.let { it as Boolean } ?: false
        domain = jsonObj.takeIf { it.has("domain") }?.get("domain")?.let { it as String }
        // Cast through Number because JSON may parse the value as an Int or a Long.
        maxAge = jsonObj.takeIf { it.has("maxAge") }?.get("maxAge")?.let { it as Number }?.toLong() ?: -1
        path = jsonObj.takeIf { it.has("path") }?.get("path")?.let { it as String }
        secure = jsonObj.takeIf { it.has("secure") }?.get("secure")?.let { it as Boolean } ?: false
        version = jsonObj.takeIf { it.has("version") }?.get("version")?.let { it as Int } ?: 1
    }
}
