/*
 * Callback handed the setup InAppResult; implementations may throw RemoteException or
 * JSONException.
 */
package com.selvoro.globovendassdk.data.service.billing.deprecated;

import android.os.RemoteException;

import org.json.JSONException;

public interface InAppSetupFinishedListener {
    void onSetupFinished(InAppResult result) throws RemoteException, JSONException;
}
