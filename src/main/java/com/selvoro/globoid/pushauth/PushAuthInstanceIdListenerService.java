/*
 * When the instance ID token is refreshed, this restarts the registration service so a fresh GCM
 * device token replaces the stored one.
 */
package com.selvoro.globoid.pushauth;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PushAuthInstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, PushAuthGcmRegistrationService.class);
        startService(intent);
    }
}
