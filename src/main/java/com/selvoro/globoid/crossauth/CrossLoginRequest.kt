package com.selvoro.globoid.crossauth

/**
 * A login request announced by a peer on the local network, named by the service it announced.
 */
data class CrossLoginRequest(val serviceName: String)
