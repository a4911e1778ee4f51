package com.selvoro.globoid.crossauth

/**
 * The device session a user code stands for; authorized is false while the user may not use the
 * service yet.
 */
data class SessionRequestData(
    val productName: String,
    val deviceName: String,
    val serviceID: String,
    val authorized: Boolean
)
