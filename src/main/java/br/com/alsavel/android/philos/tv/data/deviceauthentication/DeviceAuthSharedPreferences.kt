/*
 * Keeps a single device code string in a private SharedPreferences file for the domain's
 * DeviceCodeDB. All four methods use one key, which is the same string as the file name. Inserting
 * therefore replaces any earlier code, and deleting clears it.
 */
package br.com.alsavel.android.philos.tv.data.deviceauthentication

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import br.com.alsavel.android.philos.domain.authentication.device.DeviceCodeDB

class DeviceAuthSharedPreferences(context: Context) : DeviceCodeDB {

    private val TAG = "device_sharedpref"
    private val DEVICE_AUTHENTICATION_SHARED_PREFERENCES = "DEVICE_AUTHENTICATION_SHARED_PREFERENCES"
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(DEVICE_AUTHENTICATION_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    private val DEVICE_KEY: String =  DEVICE_AUTHENTICATION_SHARED_PREFERENCES

    override fun hasUUID(): Boolean {
        return sharedPreferences.contains(DEVICE_KEY)
    }

    override fun insertNewUUID(deviceCode: String) {
        Log.d(TAG, "saving")
        with(sharedPreferences.edit()) {
            putString(DEVICE_KEY, deviceCode)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following getUUID already sees the new value.
            apply()
        }
    }

    override fun getUUID(): String {
        Log.d(TAG, "getting")
        // When no code is stored, the default given here is returned, so hasUUID is the way to
        // tell the two cases apart.
        return sharedPreferences.getString(DEVICE_KEY, "")
    }

    override fun deleteOldUUID() {
        Log.d(TAG, "deleting")
        with(sharedPreferences.edit()) {
            remove(DEVICE_KEY)
            apply()
        }
    }

}
