/*
 * Obtains a GCM device token for the configured sender ID on the IntentService worker thread and
 * records it in PushAuthToken, where fetchAuthToken later reads it.
 */
package com.selvoro.globoid.pushauth;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

public class PushAuthGcmRegistrationService extends IntentService {
    private String TAG = PushAuthGcmRegistrationService.class.getSimpleName();

    public PushAuthGcmRegistrationService() {
        super("GloboIdGcmRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String senderId = PushAuthToken.getGCMSenderID();
        // Without a sender ID (initialize not yet called, or an empty one given), no token is
        // requested and any earlier device token is kept.
        if(TextUtils.isEmpty(senderId)) return;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            if(instanceID == null) return;
            String token = instanceID.getToken(senderId, "GCM", null);
            PushAuthToken.setDeviceToken(token);
        } catch (Exception e) {
            // Any failure clears the device token, so hasDeviceToken reports false and later token
            // requests fail on the empty device token.
            PushAuthToken.setDeviceToken(null);
            e.printStackTrace();
        }
    }
}
