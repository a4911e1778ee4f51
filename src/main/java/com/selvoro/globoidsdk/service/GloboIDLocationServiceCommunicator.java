package com.selvoro.globoidsdk.service;

import com.selvoro.globoidsdk.model.Address;

import java.util.List;

/**
 * What the address form asks of the location service; results come back on the main thread.
 */
public interface GloboIDLocationServiceCommunicator {
    void addressByPostalCode(String postalCode, Callback<Address> callback);

    void streetAddressTypes(Callback<List<String>> callback);

    interface Callback<T> {
        void onComplete(T result);

        void onError(Throwable error);
    }
}
