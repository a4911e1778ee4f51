/*
 * Continues registration after product validation. A valid product triggers the form field request
 * and carries the user id on to FormFieldCallback. Every failure path funnels into the
 * six-argument onInvalidProduct, which closes the loading state and shows a full error.
 */
package com.selvoro.globovendassdk.controller;

import com.selvoro.globovendassdk.AppendixVisiblityWhenUnavailable;
import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.RequestValidProductCallback;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

public class ValidProductCallback implements RequestValidProductCallback {

    private final String productId;
    private final String glbid;
    private final RegistrationActivity view;

    public ValidProductCallback(String productId, String glbid, RegistrationActivity view) {
        this.productId = productId;
        this.glbid = glbid;
        this.view = view;
    }

    @Override
    public void onValidProduct() {
        GloboVendingSdk.getProxy().requestFormField(productId, new FormFieldCallback(glbid, view));
    }

    @Override
    public void onUnknownError() {
        // Unknown errors reuse the invalid-product path with no title or subtitle, so every text
        // field reaching the view is null.
        onInvalidProduct(null, null);
    }

    @Override
    public void onInvalidProduct(String title, String subscriptionSubtitle) {
        onInvalidProduct(title, subscriptionSubtitle, null, null, null, null);
    }

    @Override
    public void onInvalidProduct(String title, String subscriptionSubtitle, String errorMessage, Integer errorCode, String url, String openInBrowser) {
        view.onRequestFinish();
        // Arguments fill BaseView.onError by position: errorMessage becomes the appendix message,
        // url the button label and openInBrowser the button URL, with appendix visibility fixed at
        // SHOW_DEFAULT_TEXT.
        view.onError(title, subscriptionSubtitle, errorMessage, errorCode, url, openInBrowser, AppendixVisiblityWhenUnavailable.SHOW_DEFAULT_TEXT);
    }

}
