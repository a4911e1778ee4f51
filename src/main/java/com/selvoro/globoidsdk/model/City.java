/*
 * Immutable city with its region and country names, built from the service's JSON by
 * GloboIDLocationService.
 */
package com.selvoro.globoidsdk.model;

public class City {
    private final String name;
    private final String regionName;
    private final String countryName;

    public City(String name, String regionName, String countryName) {
        this.name = name;
        this.regionName = regionName;
        this.countryName = countryName;
    }

    public String getName() {
        return name;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCountryName() {
        return countryName;
    }

    /** The text an autocomplete list shows and filters on. */
    @Override
    public String toString() {
        // Only the name, so two same-named cities in different regions show and filter alike.
        return name;
    }
}
