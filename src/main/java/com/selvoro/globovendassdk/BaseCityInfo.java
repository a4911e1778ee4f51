/*
 * Holds a city parsed from JSON, with a required int id, name and state.
 */
package com.selvoro.globovendassdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCityInfo {
    private final int id;
    private final String name;
    /**
     * The state is read as an int, not as a nested object.
     */
    private final int state;

    //region Getters
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
    //endregion

    public BaseCityInfo(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("nome");
        state = json.getInt("estado");
    }

    /**
     * String conversion yields only the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
