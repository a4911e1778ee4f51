/*
 * Keeps one simulcast string in a private preferences file and can read, store, remove or test for
 * it.
 */
package br.com.alsavel.android.philos.tv.data.simulcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SimulcastSharedPreferences {
    /**
     * The key and the file name share one value, and every method touches only this key.
     */
    private final static String SIMULCAST_KEY = "SIMULCAST_SHARED_PREFERENCES";
    private final static String SIMULCAST_SHARED_PREFERENCES = "SIMULCAST_SHARED_PREFERENCES";
    private final static String TAG = "simulcast_sharedpref";
    private SharedPreferences sharedPreferences;

    public SimulcastSharedPreferences(Context context){
        this.sharedPreferences = context.getSharedPreferences(SIMULCAST_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getSimulcasts() {
        Log.d(TAG,"getting");
        // Returns an empty string when nothing is stored; hasLocalSimulcast tells that case apart
        // from a stored empty value.
        return sharedPreferences.getString(SIMULCAST_KEY,"");
    }


    void putSimulcast(String simulcast) {
        Log.d(TAG,"saving");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SIMULCAST_KEY, simulcast);
        // apply updates memory at once and writes to disk in the background, so a later read
        // already sees the change.
        editor.apply();
    }

    void deleteSimulcast() {
        Log.d(TAG,"deleting");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(SIMULCAST_KEY);
        editor.apply();
    }

    boolean hasLocalSimulcast() {
        return sharedPreferences.contains(SIMULCAST_KEY);
    }

}
