/*
 * The Horizon client's HTTP calls: get returns its Response directly, while post hands its
 * Response to a callback.
 */
package com.selvoro.horizonclient

import java.net.URL

/**
 * The HTTP calls the Horizon client makes.
 */
interface RestClient {

    data class Response(val code: Int, val body: String, val headers: Map<String, String> = emptyMap())

    fun get(url: URL): Response

    fun post(url: URL,
             contentType: String,
             body: String,
             headers: Map<String, String>,
             callback: (Response) -> Unit)
}
