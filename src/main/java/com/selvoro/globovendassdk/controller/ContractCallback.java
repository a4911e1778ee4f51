/*
 * Delivers a product's contract text to the registration screen, or shows the generic error, and
 * closes the loading state that requestContract started.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.RequestContractCallback;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class ContractCallback implements RequestContractCallback {

    private final RegistrationActivity view;

    /**
     * Package-private, so only code in this package, such as RegistrationController, can create
     * it.
     */
    ContractCallback(RegistrationActivity view) {
        this.view = view;
    }

    @Override
    public void requestSuccess(String text) {
        // Here the loading state ends before the text is shown, the reverse of the order in the
        // error branch.
        view.onRequestFinish();
        view.onLoadContractSuccess(text);
    }

    @Override
    public void requestError() {
        view.onError();
        view.onRequestFinish();
    }
}
