/*
 * Signals that service provisioning finished, or passes back an error message.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

public interface ProvisionServiceCallback {
    void onProvisionService();

    void onError(String errorMsg);
}
