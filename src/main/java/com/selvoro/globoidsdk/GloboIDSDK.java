/*
 * Keeps process-wide SDK configuration in static fields that sdkInitialize sets and the rest of
 * the SDK reads: the application context, the app id and the environment whose base URL every
 * request uses. Initialization also points push auth at the same environment by name and starts
 * it. If Google Play services are missing, the error is only logged, so initialization finishes
 * with push auth unstarted.
 */
package com.selvoro.globoidsdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.selvoro.globoid.pushauth.PushAuthToken;
import com.selvoro.globoidsdk.util.Environment;

/**
 * Configures the SDK once, at application start: the app id, the environment and push auth.
 */
public final class GloboIDSDK {
    private static final String TAG = "GloboIDSDK";

    private static Context context;
    private static String appID;
    /**
     * PROD until sdkInitialize replaces it.
     */
    private static Environment environment = Environment.PROD;

    private GloboIDSDK() {
    }

    public static void sdkInitialize(Context context, String appID, String senderID, Environment environment) {
        // The application context lives as long as the process, so the static field does not hold
        // an activity.
        GloboIDSDK.context = context.getApplicationContext();
        GloboIDSDK.appID = appID;
        GloboIDSDK.environment = environment;
        // Push auth gives the token the login and sign-up requests carry.
        PushAuthToken.useEnvironment(environment.name());
        try {
            PushAuthToken.initialize(GloboIDSDK.context, senderID);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "Push auth is not available without Google Play services", e);
        }
    }

    public static String getAppID() {
        return appID;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    static Context getContext() {
        return context;
    }
}
