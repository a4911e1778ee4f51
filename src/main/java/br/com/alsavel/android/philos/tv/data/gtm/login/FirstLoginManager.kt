/*
 * Remembers in private shared preferences whether the next login is the first one.
 */
package br.com.alsavel.android.philos.tv.data.gtm.login

import android.content.Context
import android.content.SharedPreferences

import br.com.alsavel.android.philos.domain.authentication.login.FirstLoginRepository

class FirstLoginManager(context: Context) : FirstLoginRepository {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(FIRST_LOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    override fun setFirstLogin(isFirst: Boolean) {
        sharedPreferences.edit().putBoolean(FIRST_LOGIN_KEY, isFirst).apply()
    }

    override fun isFirstLogin(): Boolean {
        // Defaults to true, so a fresh install or cleared app data counts as a first login until
        // setFirstLogin stores a value.
        return sharedPreferences.getBoolean(FIRST_LOGIN_KEY, true)
    }

    companion object {
        private const val FIRST_LOGIN_SHARED_PREFERENCES = "FIRST_LOGIN_SHARED_PREFERENCES"
        private const val FIRST_LOGIN_KEY = "FIRST_LOGIN_KEY"
    }
}
