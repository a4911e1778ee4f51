/*
 * Keeps a local copy of a registration's person and payment data in a private SharedPreferences
 * file, and can wipe it. Both objects become JSON with Gson, called through the New Relic
 * instrumentation wrapper. The file name and both keys are read from string resources. Writes use
 * apply, which updates the in-memory preferences at once and persists to disk in the background.
 */
package com.selvoro.globovendassdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class StorageInteractor {

    public void saveLocalRecord(RegistrationObjRequest registrationObjRequest, Context context) {
        Log.d("StorageInteractor", "saveLocalRecord, person and payment: "
                + registrationObjRequest.getPerson().toString()
                + registrationObjRequest.getPayment().toString()
        );

        // A null context makes the save a silent no-op after the log line.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    context.getString(R.string.file_storage_key), Context.MODE_PRIVATE
            ).edit();
            if (editor != null) {
                editor.putString(
                        context.getString(R.string.person_key),
                        GsonInstrumentation.toJson(new Gson(), registrationObjRequest.getPerson())
                );
                editor.putString(
                        context.getString(R.string.payment_key),
                        GsonInstrumentation.toJson(new Gson(), registrationObjRequest.getPayment())
                );
                editor.apply();
            }
        }
    }

    void deleteLocalRecord(Context context) {
        Log.d("StorageInteractor", "deleteLocalRecord");

        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    context.getString(R.string.file_storage_key), Context.MODE_PRIVATE
            ).edit();
            if (editor != null) {
                // clear removes every key in the file, not only the person and payment entries.
                editor.clear();
                editor.apply();
            }
        }
    }
}
