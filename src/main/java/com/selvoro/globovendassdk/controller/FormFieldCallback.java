/*
 * Receives the form fields for a product and renders them on the registration screen. When a user
 * id is known, it chains a user data request whose callback prefills the form and closes the
 * request. Otherwise it closes the request itself.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.RequestFormFieldCallback;
import com.selvoro.globovendassdk.domain.entity.FormFields;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class FormFieldCallback implements RequestFormFieldCallback {

    private final RegistrationActivity view;
    private final String glbid;

    public FormFieldCallback(String glbid, RegistrationActivity view) {
        this.glbid = glbid;
        this.view = view;
    }

    @Override
    public void requestSuccess(FormFields formFields) {
        // The registration's request is still open: the user data lookup below closes it.
        view.showInputs(formFields.getFields());

        // A null or empty glbid means there is no user to look up, so nothing is prefilled; for
        // example, glbid "" goes straight to onRequestFinish.
        if (glbid != null && !glbid.isEmpty()) {
            GloboVendingSdk.getProxy().requestUserData(glbid, new UserDataCallback(view));
        } else {
            view.onRequestFinish();
        }
    }

    @Override
    public void requestError() {
        view.onError();
        view.onRequestFinish();
    }
}
