/*
 * Parses a JSON array of state objects into BaseStateInfo entries in array order. An empty array
 * gives an empty list, and an element that is not an object throws JSONException.
 */
package com.selvoro.globovendassdk;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class StatesFromBrazilResponse {

    private final List<BaseStateInfo> stateInfo = new ArrayList<>();

    public StatesFromBrazilResponse(JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            stateInfo.add(new BaseStateInfo(json.getJSONObject(i)));
        }
    }

    public List<BaseStateInfo> getStateInfo() {
        return stateInfo;
    }
}
