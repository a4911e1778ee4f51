/*
 * Parses a JSON array of city objects into BaseCityInfo entries in array order. An empty array
 * gives an empty list, and an element that is not an object throws JSONException.
 */
package com.selvoro.globovendassdk;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CityByStateResponse {

    private final List<BaseCityInfo> cityInfo = new ArrayList<>();

    public CityByStateResponse(JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            cityInfo.add(new BaseCityInfo(json.getJSONObject(i)));
        }
    }

    public List<BaseCityInfo> getCityInfo() {
        return cityInfo;
    }
}
