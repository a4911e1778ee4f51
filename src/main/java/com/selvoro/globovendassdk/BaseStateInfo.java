/*
 * Holds a state parsed from JSON. All five keys are required, and a missing one throws
 * JSONException.
 */
package com.selvoro.globovendassdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStateInfo {
    private final int id;
    private final String name;
    private final String initials;
    /**
     * The country and capital are read as ints, not as nested objects.
     */
    private final int country;
    private final int capital;

    //region Getters
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInitials() {
        return initials;
    }

    public int getCountry() {
        return country;
    }

    public int getCapital() {
        return capital;
    }
    //endregion

    public BaseStateInfo(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("nome");
        initials = json.getString("sigla");
        country = json.getInt("pais");
        capital = json.getInt("capital");
    }

    /**
     * String conversion yields only the initials, not the full name.
     */
    @Override
    public String toString() {
        return initials;
    }
}
