/*
 * Location lookups against the same GloboID API as AccountService, reusing its run for transport
 * and its refusal for unexpected statuses, so errors carry the same ErrorTypes. Each method
 * returns a cold Observable that makes one GET when subscribed. The instance keeps no state, and
 * its helpers are static.
 */
package com.selvoro.globoidsdk.service;

import com.selvoro.globoidsdk.http.GlbHttpMethod;
import com.selvoro.globoidsdk.http.GlbHttpRequest;
import com.selvoro.globoidsdk.http.GlbHttpResponse;
import com.selvoro.globoidsdk.model.Address;
import com.selvoro.globoidsdk.model.City;
import com.selvoro.globoidsdk.model.ErrorType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Postal codes, street address types and cities of the GloboID service. The calls block;
 * subscribe on io.
 */
public class GloboIDLocationService {

    /** The address of a postal code; an unknown code gives an address without a city. */
    public Observable<Address> getAddressByPostalCode(final String postalCode) {
        return Observable.fromCallable(() -> {
            GlbHttpResponse response = get("/api/location/postal-code/" + postalCode);
            // A 404 gives a null type, an empty street and neighborhood and a null city, so
            // callers test getCity() for null.
            if (response.getStatusCode() == 404) return new Address(postalCode, null, "", "", null);
            if (response.getStatusCode() != 200) throw AccountService.refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
            JSONObject json = new JSONObject(response.getContentAsString());
            // All listed keys are required; a missing one throws JSONException.
            return new Address(json.getString("postalCode"), json.getString("addressType"), json.getString("streetAddress"),
                    json.getString("neighborhood"), city(json.getJSONObject("city")));
        });
    }

    public Observable<List<String>> getStreetAddressTypes() {
        return Observable.fromCallable(() -> {
            JSONArray json = list("/api/location/street-address-types");
            List<String> types = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) types.add(json.getString(i));
            return types;
        });
    }

    public Observable<List<City>> getCities() {
        return Observable.fromCallable(() -> {
            JSONArray json = list("/api/location/cities");
            List<City> cities = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) cities.add(city(json.getJSONObject(i)));
            return cities;
        });
    }

    /**
     * name, regionName and countryName are required; a missing one throws JSONException.
     */
    private static City city(JSONObject json) throws Exception {
        return new City(json.getString("name"), json.getString("regionName"), json.getString("countryName"));
    }

    private static JSONArray list(String path) throws Exception {
        GlbHttpResponse response = get(path);
        // Anything but 200 is a refusal; a body that is not a JSON array throws JSONException.
        if (response.getStatusCode() != 200) throw AccountService.refusal(response, ErrorType.ERROR_TYPE_FETCHUSER);
        return new JSONArray(response.getContentAsString());
    }

    private static GlbHttpResponse get(String path) throws Exception {
        // No glbId header is added, so these lookups need no logged user.
        return AccountService.run(new GlbHttpRequest.Builder().setPath(path).setMethod(GlbHttpMethod.GET));
    }
}
