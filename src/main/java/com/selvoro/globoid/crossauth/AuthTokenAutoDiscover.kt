package com.selvoro.globoid.crossauth

import android.net.nsd.NsdServiceInfo

interface AuthTokenAutoDiscover {
    /** Calls back once per peer found, or once with the exception when the search can't start. */
    fun waitForService(callback: (serviceName: String?, serviceInfo: NsdServiceInfo?, exception: Exception?) -> Unit)

    fun stopWaitingForService()

    /** Drops the callback given to waitForService. */
    fun unregisterService()
}
