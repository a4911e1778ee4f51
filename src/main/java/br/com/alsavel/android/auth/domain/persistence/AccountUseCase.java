/*
 * Stores the signed-in Account as one Gson JSON string under a single key of private shared
 * preferences. save overwrites that string, delete removes it, and get turns its absence into
 * NotAuthenticatedError.
 */
package br.com.alsavel.android.auth.domain.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.alsavel.android.auth.data.account.entity.Account;
import br.com.alsavel.android.auth.domain.error.NotAuthenticatedError;

import com.google.gson.Gson;

/**
 * Keeps the signed-in account on the device.
 */
public class AccountUseCase {

    private static final String PREFERENCES = "br.com.alsavel.android.auth";
    private static final String ACCOUNT = "account";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AccountUseCase(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void save(Account account) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after save already returns the new account.
        preferences.edit().putString(ACCOUNT, gson.toJson(account)).apply();
    }

    public Account get() throws NotAuthenticatedError {
        String json = preferences.getString(ACCOUNT, null);
        if (json == null) {
            throw new NotAuthenticatedError();
        }
        return gson.fromJson(json, Account.class);
    }

    public void delete() {
        preferences.edit().remove(ACCOUNT).apply();
    }
}
