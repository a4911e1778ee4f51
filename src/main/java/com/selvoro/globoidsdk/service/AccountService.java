/*
 * Wraps the GloboID HTTP API in RxJava 1 Observables made with fromCallable, so each request runs
 * only when subscribed, on the subscriber's thread, and its errors reach onError. Every request
 * goes through run, which builds a fresh GlbHttpClient against the current environment's base URL
 * and turns any thrown exception into a CONNECTION_FAILED GloboIDException; unexpected statuses
 * become FETCHUSER refusals through refusal. Login and sign-up post through session, attaching the
 * push auth token when there is one, then fetch the user by the returned glbId. The logged user
 * lives in a private preferences file, and a stored glbId is what makes somebody count as logged.
 */
package com.selvoro.globoidsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvoro.globoid.pushauth.PushAuthToken;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.http.GlbHttpClient;
import com.selvoro.globoidsdk.http.GlbHttpMethod;
import com.selvoro.globoidsdk.http.GlbHttpRequest;
import com.selvoro.globoidsdk.http.GlbHttpResponse;
import com.selvoro.globoidsdk.model.ErrorType;
import com.selvoro.globoidsdk.model.GloboUser;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * The GloboID account: kept on the device (the logged user) and on the GloboID service (login,
 * sign-up, service authorization, logout). The service calls block; subscribe on io.
 */
public final class AccountService {
    /**
     * A separate file from the push token's, so clear in removeAccount wipes only the account.
     */
    private static final String PREFERENCES = "GloboIDAccount";
    /** The data a login's service needs that its user lacks (UserData names), by session, as the login's answer named them. */
    private static final Map<String, List<String>> dataToRequest = new ConcurrentHashMap<>();

    private AccountService() {
    }

    public static Observable<Void> addAccountFromGloboUser(final Context context, final GloboUser user) {
        return Observable.fromCallable(() -> {
            // commit writes synchronously on the subscriber's thread, which GloboIDManager puts on
            // io; the result of commit is ignored.
            preferences(context).edit()
                    .putString("name", user.getName())
                    .putString("email", user.getEmail())
                    .putString("globoId", user.globoID())
                    .putString("glbId", user.getGlbId())
                    .putString("photoURL", user.getPhotoURL())
                    .commit();
            // RxJava 1 allows a null emission, so this Observable emits once and completes.
            return null;
        });
    }

    /** The stored user, or null when nobody is logged. */
    public static GloboUser getAccount(Context context) {
        SharedPreferences preferences = preferences(context);
        String glbId = preferences.getString("glbId", null);
        // A missing glbId means nobody is logged; the other fields fall back to "" (photoURL to
        // null).
        if (glbId == null) return null;
        return new GloboUser(preferences.getString("name", ""), preferences.getString("email", ""),
                preferences.getString("globoId", ""), glbId, preferences.getString("photoURL", null));
    }

    public static void removeAccount(Context context) {
        preferences(context).edit().clear().commit();
    }

    /** Checks email and password for the service; emits the user of the new session. */
    public static Observable<GloboUser> logIn(final Context context, final String email, final String password, final String serviceId) {
        return Observable.fromCallable(() -> {
            JSONObject payload = new JSONObject().put("email", email).put("password", password).put("serviceId", serviceId);
            // Posts to /api/login; the push token header is added inside session when available.
            JSONObject answer = session(context, "/api/login", payload);
            JSONArray data = answer.optJSONArray("dataToRequest");
            List<String> names = new ArrayList<>();
            // The null check in the condition handles an answer with no dataToRequest array.
            for (int i = 0; data != null && i < data.length(); i++) names.add(data.getString(i));
            // Stored only when non-empty, keyed by the new session's glbId; a repeat with the same
            // glbId replaces the list.
            if (!names.isEmpty()) dataToRequest.put(answer.getString("glbId"), names);
            // A second request: the user comes from /api/user, not from the login answer.
            return user(answer.getString("glbId"));
        });
    }

    /** The data the user's login answer asked for (UserData names), once; empty when none. */
    public static List<String> takeDataToRequest(GloboUser user) {
        // remove makes this one-shot: a second call for the same session gets an empty list.
        List<String> names = dataToRequest.remove(user.getGlbId());
        return names == null ? new ArrayList<>() : names;
    }

    /** Saves user data (by the lower-case UserData names, the values as JSON) to the user's account. */
    public static Observable<Void> saveUserData(final GloboUser user, final Map<String, Object> data) {
        return Observable.fromCallable(() -> {
            // Sends the map as a JSON body with the session's glbId header.
            GlbHttpResponse response = run(new GlbHttpRequest.Builder().setPath("/api/user").setMethod(GlbHttpMethod.PUT)
                    .addHeader("glbId", user.getGlbId()).setBody("application/json;charset=UTF-8", new Gson().toJson(data)));
            // Only 204 counts as saved; 200 is refused here.
            if (response.getStatusCode() != 204) throw refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
            return null;
        });
    }

    /** Creates the account and its session; emits its user. */
    public static Observable<GloboUser> signUp(final Context context, final String name, final String email, final String password, final String serviceId) {
        return Observable.fromCallable(() -> {
            JSONObject payload = new JSONObject().put("name", name).put("email", email).put("password", password).put("serviceId", serviceId);
            // Unlike logIn, this does not record any dataToRequest.
            return user(session(context, "/api/register", payload).getString("glbId"));
        });
    }

    /** Emits whether the user's account may use the service. */
    public static Observable<Boolean> isAllowedToUseService(final GloboUser user, final String serviceId) {
        return Observable.fromCallable(() -> {
            GlbHttpResponse response = call(GlbHttpMethod.GET, "/api/authorization/" + serviceId, user.getGlbId());
            // 200 emits true and 403 emits false; any other status, such as 500, fails with a
            // refusal.
            if (response.getStatusCode() == 200) return true;
            if (response.getStatusCode() == 403) return false;
            throw refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
        });
    }

    /** Ends the user's session on the service. */
    public static Observable<Void> logOut(final GloboUser user) {
        return Observable.fromCallable(() -> {
            GlbHttpResponse response = call(GlbHttpMethod.DELETE, "/api/logout", user.getGlbId());
            // Only 200 counts as success.
            if (response.getStatusCode() != 200) throw refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
            return null;
        });
    }

    private static JSONObject session(Context context, String path, JSONObject payload) throws Exception {
        GlbHttpRequest.Builder request = new GlbHttpRequest.Builder()
                .setPath(path)
                .setMethod(GlbHttpMethod.POST)
                .setBody("application/json;charset=UTF-8", new JSONObject().put("payload", payload).toString());
        String pushAuthToken = PushAuthToken.getAuthToken(context);
        // Without a token, the request is sent with no X-Push-Auth-Token header at all.
        if (pushAuthToken != null) request.addHeader("X-Push-Auth-Token", pushAuthToken);
        GlbHttpResponse response = run(request);
        // Both 200 and 201 are accepted; anything else becomes a refusal built from the body.
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201) throw refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
        // A body that is not a JSON object throws JSONException, which is not wrapped in a
        // GloboIDException.
        return new JSONObject(response.getContentAsString());
    }

    /** The user of a session. */
    public static Observable<GloboUser> getUser(final String glbId) {
        return Observable.fromCallable(() -> user(glbId));
    }

    private static GloboUser user(String glbId) throws Exception {
        GlbHttpResponse response = call(GlbHttpMethod.GET, "/api/user", glbId);
        if (response.getStatusCode() != 200) throw refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
        JSONObject user = new JSONObject(response.getContentAsString());
        // name, email, globoId and glbId are required and a missing one throws JSONException;
        // isNull covers both an absent and a JSON-null photoURL.
        return new GloboUser(user.getString("name"), user.getString("email"), user.getString("globoId"), user.getString("glbId"),
                user.isNull("photoURL") ? null : user.getString("photoURL"));
    }

    /**
     * With a null glbId, no glbId header is sent.
     */
    static GlbHttpResponse call(GlbHttpMethod method, String path, String glbId) throws GloboIDException {
        GlbHttpRequest.Builder request = new GlbHttpRequest.Builder().setPath(path).setMethod(method);
        if (glbId != null) request.addHeader("glbId", glbId);
        return run(request);
    }

    /**
     * The base URL is read on each call, so a later sdkInitialize with another environment takes
     * effect for new requests.
     */
    static GlbHttpResponse run(GlbHttpRequest.Builder request) throws GloboIDException {
        try {
            return new GlbHttpClient.Builder()
                    .setBaseURL(GloboIDSDK.getEnvironment().getBaseURL())
                    .setRequest(request.build())
                    .build()
                    .run();
        } catch (Exception e) {
            // Every client failure, whether an exception while building or running, becomes
            // CONNECTION_FAILED with the original as cause.
            throw new GloboIDException("Não foi possível conectar ao GloboID", ErrorType.ERROR_TYPE_CONNECTION_FAILED, e);
        }
    }

    /** The service's refusal, with the message it gives. */
    static GloboIDException refusal(GlbHttpResponse response, ErrorType type) {
        // The fallback when the body has no message, e.g. "Erro 500 do GloboID" for a 500.
        String message = "Erro " + response.getStatusCode() + " do GloboID";
        try {
            // Reading the body consumes it, so the response cannot be read again after this.
            JSONObject body = new JSONObject(response.getContentAsString());
            if (body.has("message")) message = body.getString("message");
        } catch (IOException | JSONException e) {
            // no message in the answer: the status tells it
        }
        // No cause is attached: the status and message describe the refusal.
        return new GloboIDException(message, type, null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
