/*
 * Ends the request chained from FormFieldCallback. Found user data is converted and used to
 * prefill the inputs, while a missing user or an error just closes the loading state and leaves
 * the form unfilled.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.RequestUserDataCallback;
import com.selvoro.globovendassdk.domain.entity.Person;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class UserDataCallback implements RequestUserDataCallback {

    private final RegistrationActivity view;

    public UserDataCallback(RegistrationActivity view) {
        this.view = view;
    }

    @Override
    public void onSuccessRequestUserData(Person data) {
        // Converts the domain entity into the SDK's top-level Person type, which prepareInputs
        // expects.
        com.selvoro.globovendassdk.Person person = new com.selvoro.globovendassdk.Person(data);
        view.prepareInputs(person);
        view.onRequestFinish();
    }

    @Override
    public void userNotFound() {
        view.onRequestFinish();
    }

    @Override
    public void onError() {
        view.onRequestFinish();
    }

}
