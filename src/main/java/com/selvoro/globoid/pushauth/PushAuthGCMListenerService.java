/*
 * Receives push messages and hands the "message" extra to PushAuthToken, which keeps it as the
 * authentication token.
 */
package com.selvoro.globoid.pushauth;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class PushAuthGCMListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        PushAuthToken.setAPIAuthenticationToken(this, data.getString("message"));
    }
}
