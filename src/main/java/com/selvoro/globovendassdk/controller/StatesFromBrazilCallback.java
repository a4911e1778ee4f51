/*
 * Passes the list of Brazilian states to the registration screen, or shows a toast on failure,
 * then ends the loading state that requestStatesFromBrazil started.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.BaseStateInfo;
import com.selvoro.globovendassdk.RequestStatesFromBrazilCallback;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

import java.util.List;

public class StatesFromBrazilCallback implements RequestStatesFromBrazilCallback {

    private final RegistrationActivity view;

    public StatesFromBrazilCallback(RegistrationActivity view) {
        this.view = view;
    }

    @Override
    public void requestSuccess(List<BaseStateInfo> stateList) {
        view.onRequestStatesFromBrazilSuccess(stateList);
        view.onRequestFinish();
    }

    @Override
    public void requestError() {
        // A failed state list shows only a toast, not an error screen, so the form stays open.
        view.showErrorToast("Falha ao buscar estados brasileiros!");
        view.onRequestFinish();
    }
}
