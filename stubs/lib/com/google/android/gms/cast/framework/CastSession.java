/* Stand-in for the Cast framework (not served here): the connection to the receiver. */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final CastDevice device;
    private final RemoteMediaClient client = new RemoteMediaClient();

    CastSession(String receiverName) {
        device = new CastDevice(receiverName);
    }

    public boolean isConnected() {
        return true;
    }

    public CastDevice getCastDevice() {
        return device;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return client;
    }
}
