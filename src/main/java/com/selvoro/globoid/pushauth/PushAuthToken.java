package com.selvoro.globoid.pushauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Static front to a single PushAuthTokenService. Call initialize before setEventWatcher or
 * fetchAuthToken, because both use the service directly.
 */
public class PushAuthToken {
    private static final int ATTEMPTS_TO_RECEIVE_TOKEN = 5;
    private static final int DEFAULT_TIMEOUT_IN_SECS = 2;
    private static final String TAG = PushAuthToken.class.getSimpleName();

    private static String gcmSenderID;
    private static PushAuthTokenAPI api = new PushAuthTokenAPI();
    private static PushAuthTokenService service;
    private static String deviceToken;

    /**
     * Initialize the SDK
     *
     * @param context Context
     * @param gcmSenderID the senderID associated to the application on GCM server
     * @throws GooglePlayServicesNotAvailableException if Google Play Services are not available
     */
    public static void initialize(Context context, String gcmSenderID) throws GooglePlayServicesNotAvailableException{
        // A user-resolvable Play Services error still counts as available, so only unrecoverable
        // states throw here.
        if(!isPlayServicesAvailable(context)) throw new GooglePlayServicesNotAvailableException(0);
        Handler timeoutHandler =  new Handler(Looper.getMainLooper());
        PushAuthTokenStorage storage = new SharedPrefsPushAuthTokenStorage();
        // The nth attempt waits DEFAULT_TIMEOUT_IN_SECS times n, so 2 s, then 4 s, then 6 s, and
        // so on.
        service = new PushAuthTokenService(timeoutHandler, storage, api, DEFAULT_TIMEOUT_IN_SECS, ATTEMPTS_TO_RECEIVE_TOKEN);
        // Registration reads this sender ID, so it is set before the registration service is
        // started.
        PushAuthToken.gcmSenderID = gcmSenderID;

        try {
            Intent intent = new Intent(context, PushAuthGcmRegistrationService.class);
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.d(TAG, "isPlayServicesAvailable: must have the following declaration within the <application> element:\n"+
                    "<meta-data android:name=\"com.google.android.gms.version\""+
                    "android:value=\"@integer/google_play_services_version\" />");
        }
    }

    /**
     * Use a http client with a specific endpoint.
     *
     * @param environment name of the environment
     */
    public static void useEnvironment(String environment) {
        try {
            // The name must match an Environment constant exactly. An unknown or null name is
            // caught here and the current environment is kept.
            api.setEnvironment(environment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface EventWatcher extends PushAuthTokenService.EventWatcher { }

    /**
     * Set a event watcher to debug
     *
     * @param watcher object that will watch all events during the token request
     */
    public static void setEventWatcher(EventWatcher watcher) {
        service.setEventWatcher(watcher);
    }

    public interface Callback extends PushAuthTokenService.Callback { }

    /**
     * fetch the token
     *
     * @param context Context
     * @param appId the application id
     * @param callback the call back
     */
    public static void fetchAuthToken(@NonNull Context context, @NonNull String appId, @NonNull Callback callback) {
        // A token that is already stored is reused. Otherwise a null or empty deviceToken, for
        // example before registration finishes, ends in callback failure.
        service.fetchAuthToken(context, deviceToken, appId, callback);
    }

    /**
     * Discard the authentication token
     *
     * @param context Context
     */
    public static void resetAuthToken(Context context) {
        if (service == null) return;

        service.resetAuthToken(context);
    }

    /**
     * @return get the current environment the sdk is running
     */
    public static String getEnvironment() {
        return api.getEnvironment().toString();
    }

    /**
     * Store the authentication token received by push
     * @param context Context
     * @param apiToken the received token
     */
    public static void setAPIAuthenticationToken(Context context, String apiToken) {
        if(service == null) return;
        service.setAPIAuthenticationToken(context, apiToken);
    }

    /**
     * @param context Context
     * @return true if there is an authentication token stored on the device.
     */
    public static boolean hasAuthToken(@NonNull Context context) {
        return service != null && service.hasAuthToken(context);
    }

    /**
     * get the authentication token
     *
     * @param context Context
     * @return the token authentication
     */
    public static String getAuthToken(@NonNull Context context) {
        // Before initialize this returns an empty string, not null.
        if (service == null) return "";

        return service.getAuthToken(context);
    }

    /**
     * @return true, if there is a device token
     */
    public static boolean hasDeviceToken() {
        return !TextUtils.isEmpty(deviceToken);
    }

    /**
     * @return the device token provided by GCM
     */
    public static String getDeviceToken() {
        return deviceToken;
    }

    static void setDeviceToken(String token) {
        PushAuthToken.deviceToken = token;
    }

    static String getGCMSenderID() {
        return gcmSenderID;
    }

    private static boolean isPlayServicesAvailable(Context context) {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);
            return result == ConnectionResult.SUCCESS || googleAPI.isUserResolvableError(result);
        } catch (Exception e) {
            Log.d(TAG, "Error to check playservices");
            return false;
        }
    }
}
