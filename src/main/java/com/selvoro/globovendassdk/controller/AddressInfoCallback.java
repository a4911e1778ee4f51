/*
 * Passes the result of a zip-code address lookup to the registration screen, then ends the loading
 * state that the controller started.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.AddressInfoResponse;
import com.selvoro.globovendassdk.RequestAddressInfoCallback;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class AddressInfoCallback implements RequestAddressInfoCallback {

    private final RegistrationActivity view;

    public AddressInfoCallback(RegistrationActivity view) {
        this.view = view;
    }

    @Override
    public void requestSuccess(AddressInfoResponse response) {
        // In both branches the result is delivered before onRequestFinish, so the screen handles
        // the outcome before it leaves the loading state.
        view.onRequestAddressInfoSuccess(response);
        view.onRequestFinish();
    }

    @Override
    public void requestError() {
        view.onRequestAddressInfoError();
        view.onRequestFinish();
    }
}
