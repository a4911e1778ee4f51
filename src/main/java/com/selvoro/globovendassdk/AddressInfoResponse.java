/*
 * Parses an address lookup reply from a JSONObject into immutable fields: two strings, plus city,
 * state and country objects built from nested JSON objects. Parsing happens only in the
 * package-private constructors, and the getters just return what was stored.
 */
package com.selvoro.globovendassdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfoResponse {

    private final String address;
    private final String neighborhood;
    private final BaseCityInfo city;
    private final BaseStateInfo state;
    private final Country country;

    public String getAddress() {
        return address;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public BaseCityInfo getCity() {
        return city;
    }

    public BaseStateInfo getState() {
        return state;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Every key is required. A missing key throws JSONException, and no object is created. The
     * nested city, state and country parsers follow the same rule, so a failure in any of them
     * aborts the whole response.
     */
    AddressInfoResponse(JSONObject json) throws JSONException {
        address = json.getString("logradouro");
        neighborhood = json.getString("bairro");
        city = new BaseCityInfo(json.getJSONObject("cidade"));
        state = new BaseStateInfo(json.getJSONObject("estado"));
        country = new Country(json.getJSONObject("pais"));
    }

    /**
     * Nested holder for the country object: an int id and two strings, read from the keys below
     * with the same required-key rule.
     */
    public static class Country {
        private final int id;
        private final String name;
        private final String initials;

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
        //endregion

        Country(JSONObject json) throws JSONException {
            id = json.getInt("id");
            name = json.getString("nome");
            initials = json.getString("sigla");
        }
    }
}
