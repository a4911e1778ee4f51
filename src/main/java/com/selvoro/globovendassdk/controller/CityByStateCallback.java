/*
 * Passes the cities found for a state to the registration screen, or shows a short error toast,
 * and in both cases ends the loading state that requestCityByState started.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.BaseCityInfo;
import com.selvoro.globovendassdk.RequestCityByStateCallback;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

import java.util.List;

public class CityByStateCallback implements RequestCityByStateCallback {

    private final RegistrationActivity view;

    public CityByStateCallback(RegistrationActivity view) {
        this.view = view;
    }

    @Override
    public void requestSuccess(List<BaseCityInfo> cityList) {
        view.onRequestCityByStateSuccess(cityList);
        view.onRequestFinish();
    }

    @Override
    public void requestError() {
        // A failure shows only a toast, not a full error screen, so the form stays in place.
        view.showErrorToast("Falha ao buscar as cidades!");
        view.onRequestFinish();
    }
}
