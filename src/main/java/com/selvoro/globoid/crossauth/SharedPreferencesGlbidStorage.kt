/*
 * Keeps values in Android SharedPreferences, where apply() updates memory at once and writes to
 * disk asynchronously.
 */
package com.selvoro.globoid.crossauth

import android.content.SharedPreferences

class SharedPreferencesGlbidStorage(val sharedPreferences: SharedPreferences) : GlbidStorage {
    override fun get(key: String): String? {
        // A key that is not stored gives the null default.
        return this.sharedPreferences.getString(key, null)
    }

    override fun set(key: String, value: String) {
        return this.sharedPreferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        this.sharedPreferences.edit().remove(key).apply()
    }
}
