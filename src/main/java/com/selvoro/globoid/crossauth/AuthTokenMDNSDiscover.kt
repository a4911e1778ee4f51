/*
 * waitForService starts NSD discovery for SERVICE_TYPE and reports each peer found, or a failure
 * to start, through the stored callback. The state is two fields: that callback and the active
 * listener, which stopWaitingForService needs in order to stop the search.
 */
package com.selvoro.globoid.crossauth

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

/**
 * Searches the local network (Android NSD, mDNS) for peers announcing a cross-login request;
 * a service under this device's own name is not a peer.
 */
class AuthTokenMDNSDiscover(private val context: Context, private val provider: DeviceInfoProvider) : AuthTokenAutoDiscover {
    companion object {
        const val SERVICE_TYPE = "_crossauth._tcp."
    }

    private var callback: ((String?, NsdServiceInfo?, Exception?) -> Unit)? = null
    private var listener: NsdManager.DiscoveryListener? = null

    private val nsdManager: NsdManager
        get() = context.getSystemService(Context.NSD_SERVICE) as NsdManager

    override fun waitForService(callback: (serviceName: String?, serviceInfo: NsdServiceInfo?, exception: Exception?) -> Unit) {
        // Stops any earlier search first, so at most one search runs and reports at a time.
        stopWaitingForService()
        this.callback = callback
        val listener = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                // A service announced under this device's own name is dropped.
                if (serviceInfo.serviceName != provider.getDeviceName())
                    // The callback field is read when a service is found, so unregisterService
                    // silences later finds even while discovery keeps running.
                    this@AuthTokenMDNSDiscover.callback?.invoke(serviceInfo.serviceName, serviceInfo, null)
            }

            override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
                // Cleared so that stopWaitingForService will not try to stop a search that never
                // started.
                this@AuthTokenMDNSDiscover.listener = null
                this@AuthTokenMDNSDiscover.callback?.invoke(null, null, Exception("Discovery failed: $errorCode"))
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {}
            override fun onDiscoveryStarted(serviceType: String?) {}
            override fun onDiscoveryStopped(serviceType: String?) {}
            override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {}
        }
        this.listener = listener
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
    }

    override fun stopWaitingForService() {
        // Does nothing when no search is running.
        val listener = this.listener ?: return
        this.listener = null
        nsdManager.stopServiceDiscovery(listener)
    }

    override fun unregisterService() {
        callback = null
    }
}
