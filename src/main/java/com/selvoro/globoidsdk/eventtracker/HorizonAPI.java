/*
 * Sends batches of events to a stream endpoint as one JSON array in a single POST, identifying the
 * user by cookie. The instance keeps the hsid session cookie from each response and returns it on
 * the next send, so reusing one instance keeps the session going. buildPayload turns the events
 * into the body, and send wraps failures of the HTTP call in a GloboIDException.
 */
package com.selvoro.globoidsdk.eventtracker;

import android.os.Build;

import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.http.GlbHttpClient;
import com.selvoro.globoidsdk.http.GlbHttpMethod;
import com.selvoro.globoidsdk.http.GlbHttpRequest;
import com.selvoro.globoidsdk.http.GlbHttpResponse;
import com.selvoro.globoidsdk.model.ErrorType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class HorizonAPI {

    private String baseURL = "";
    private String horizonSessionID = "";

    HorizonAPI(){}

    HorizonAPI(String baseURL) {
        this.baseURL = baseURL;
    }

    void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    /**
     * Errors from building the payload, the user agent or the client arise before the try block
     * and reach the caller unwrapped; only failures while running the request become
     * connection-failed errors. A logged user is sent as GLBID, anyone else as glb_uid.
     */
    void send(TrackedUser trackedUser, List<Event> events) throws GloboIDException, UnsupportedEncodingException, JSONException {
        JSONArray payload = buildPayload(events);

        GlbHttpRequest.Builder requestBuilder = new GlbHttpRequest.Builder()
                .setPath("/auth-session/stream")
                .setMethod(GlbHttpMethod.POST)
                .addHeader("User-Agent", getUserAgent())
                .setBody(payload);

        if (trackedUser.isLoggedUser())
            requestBuilder.addCookie("GLBID", trackedUser.getId());
        else
            requestBuilder.addCookie("glb_uid", trackedUser.getId());

        // Blank or whitespace-only ids are skipped, so the first send carries no hsid cookie.
        if (horizonSessionID.trim().length() != 0)
            requestBuilder.addCookie("hsid", horizonSessionID);

        final GlbHttpClient httpClient = new GlbHttpClient.Builder()
                .setBaseURL(baseURL)
                .setRequest(requestBuilder.build())
                .build();

        try {
            GlbHttpResponse response = httpClient.run();
            String sessionID = response.extractCookieValue("hsid");

            // An empty value keeps the previous session id instead of clearing it.
            if (!sessionID.isEmpty())
                horizonSessionID = sessionID;
        } catch (Exception exception) {
            throw new GloboIDException("Error to connect to horizon API", ErrorType.ERROR_TYPE_CONNECTION_FAILED, exception);
        }
    }

    private JSONArray buildPayload(List<Event> events) throws JSONException {
        return buildPayload(events, Calendar.getInstance());
    }

    /**
     * Every event in one call gets the same sent-timestamp, read once from sendingDate; e.g.
     * sending at 5000 ms, an event created at 4200 ms yields sent-timestamp 5000 and
     * event-timestamp 4200. Output order follows the list order.
     */
    JSONArray buildPayload(List<Event> events, Calendar sendingDate) throws JSONException {
        final long now = sendingDate.getTimeInMillis();
        List<Map<String, Object>> eventsPayload = new ArrayList<>();

        for (final Event event : events) {
            eventsPayload.add(new HashMap<String, Object>() {{
                put("product", event.getProduct());
                put("object", event.getObject());
                put("operation", event.getOperation());
                put("sent-timestamp", now);
                put("event-timestamp", event.getCreatedAt().getTimeInMillis());
                put("attributes", event.getAttributes());
            }});
        }

        return new JSONArray(eventsPayload);
    }

    private String getUserAgent() throws UnsupportedEncodingException {
        return String.format("Mobile App: %s - Android version: %s - GloboIDSDK: %s",
                GloboIDSDK.getAppID(), Build.VERSION.RELEASE, "1.6.3");
    }
}
