/*
 * Starts the registration screen's network requests. Each method first puts the screen into its
 * loading state, then calls the SDK proxy with a callback object that delivers the result and ends
 * that state. The activity serves both as the view and as the Android context.
 */
package com.selvoro.globovendassdk.controller;

import android.content.Context;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.GloboVendingSdkProxy;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class RegistrationController {

    private final RegistrationActivity view;
    private final Context context;

    public RegistrationActivity getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public RegistrationController(RegistrationActivity view) {
        this.context = view;
        this.view = view;
    }

    public void requestAddressInfo(String zipCode) {
        // The start signal comes before the request, so the callback's onRequestFinish has a
        // matching start even if the proxy answers at once.
        view.onRequestStart();
        GloboVendingSdk.getProxy().requestAddressInfo(context, zipCode, new AddressInfoCallback(view));
    }

    public void requestStatesFromBrazil() {
        view.onRequestStart();
        GloboVendingSdk.getProxy().requestStatesFromBrazil(context, new StatesFromBrazilCallback(view));
    }

    public void requestCityByState(int stateId) {
        view.onRequestStart();
        GloboVendingSdk.getProxy().requestCityByState(context, stateId, new CityByStateCallback(view));
    }

    /**
     * Starts the flow from the user state of a transaction; getUserState is static and takes the
     * view itself instead of a callback object.
     */
    public void initRegistration(String transactionId) {
        view.onRequestStart();
        GloboVendingSdk.getProxy();
        GloboVendingSdkProxy.getUserState(transactionId, view);
    }

    public void requestContract(String productId) {
        view.onRequestStart();
        GloboVendingSdk.getProxy().requestContract(context, productId, new ContractCallback(view));
    }


}
