/*
 * Stand-in for Instance ID (play-services-iid) and the GCM connection behind it. getToken makes a
 * token per sender (kept in the app's preferences) and starts one daemon thread for it that
 * long-polls the stand-in GCM server, GET https://gcm.example/receive/{token} (stubs/server,
 * PushAuthBackend: 200 with the message's data as a JSON object, or 204 when none came in time),
 * and hands each message to the app's GcmListenerService, from = the sender. Registers with nothing.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceID {
    private static final String GCM_URL = "https://gcm.example/receive/";
    private static final Set<String> LISTENING = ConcurrentHashMap.newKeySet();

    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        listen(token, authorizedEntity);
        return token;
    }

    private void listen(final String token, final String from) {
        if (!LISTENING.add(token)) return;
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    receive(token, from);
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "gcm-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void receive(String token, String from) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(GCM_URL + token).openConnection();
        connection.setReadTimeout(60000);
        if (connection.getResponseCode() != 200) {
            connection.disconnect();
            return;
        }
        JSONObject message;
        try (InputStream in = connection.getInputStream()) {
            message = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Bundle data = new Bundle();
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.putString(key, message.getString(key));
        }
        GcmListenerService.deliver(context, from, data);
    }
}
