package com.selvoro.horizonclient

/**
 * The Horizon API as this client's log lines name it.
 */
class HorizonAPI
