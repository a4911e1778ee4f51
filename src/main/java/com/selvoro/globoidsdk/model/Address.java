/*
 * A postal address, filled from a postal-code lookup and then completed through setters. The
 * postal code and city are fixed at construction, and everything else can change. Complements
 * starts as "" and the number as -1, and setAddressNumber turns a null back into -1, so a reader
 * never sees null there.
 */
package com.selvoro.globoidsdk.model;

/**
 * A postal address; -1 as the number means none was given.
 */
public class Address {
    private final String postalCode;
    private String addressType;
    private String streetAddress;
    private String neighborhood;
    private String complements = "";
    private int addressNumber = -1;
    /**
     * Null for an address built from an unknown postal code by GloboIDLocationService.
     */
    private final City city;

    public Address(String postalCode, String addressType, String streetAddress, String neighborhood, City city) {
        this.postalCode = postalCode;
        this.addressType = addressType;
        this.streetAddress = streetAddress;
        this.neighborhood = neighborhood;
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getComplements() {
        return complements;
    }

    public void setComplements(String complements) {
        this.complements = complements;
    }

    public int getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(Integer addressNumber) {
        // Example: null gives -1, 42 gives 42.
        this.addressNumber = addressNumber == null ? -1 : addressNumber;
    }

    public City getCity() {
        return city;
    }
}
