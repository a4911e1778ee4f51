/*
 * Stores the provider list as one JSON string in private shared preferences. save turns the list
 * into JSON with Gson, get parses it back and yields an empty list when nothing is stored, and
 * clean wipes the whole preferences file.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.db

import android.content.Context
import android.content.SharedPreferences

import br.com.alsavel.android.philos.domain.authentication.Provider
import br.com.alsavel.android.philos.domain.authentication.ProviderDB

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProviderPreferences(context: Context) : ProviderDB {

    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PROVIDER_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * A missing key falls back to an empty string, which parses to null and ends as an empty list.
     */
    override fun get(): List<Provider> {
        return sharedPreferences.getString(PROVIDER_JSON_KEY, "")?.let {
            mapFromJson(it)
        }.orEmpty()
    }

    // Gson yields null for an empty string, i.e. when nothing has been saved yet
    private fun mapFromJson(json: String) : List<Provider>? {
        val type = object : TypeToken<List<Provider>>() {}.type
        return Gson().fromJson<List<Provider>>(json, type)
    }

    /**
     * Clears every key in this preferences file, not just the provider entry.
     */
    override fun clean() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Each save replaces the whole stored list.
     */
    override fun save(providers: List<Provider>) {
        val value = mapToJson(providers)
        sharedPreferences.edit().putString(PROVIDER_JSON_KEY, value).apply()
    }

    private fun mapToJson(providers: List<Provider>) : String {
        return Gson().toJson(providers)
    }

    companion object {
        private const val PROVIDER_SHARED_PREFERENCES = "PROVIDER_SHARED_PREFERENCES"
        private const val PROVIDER_JSON_KEY = "PROVIDER_KEY"
    }

}
