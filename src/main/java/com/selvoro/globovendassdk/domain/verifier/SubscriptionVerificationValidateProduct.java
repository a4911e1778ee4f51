/*
 * When run, this action asks the vending interactor, reached through the SDK's global proxy, to
 * validate the stored product id for the stored glbId. The result goes to the given callback;
 * nothing is checked or reported here.
 */
package com.selvoro.globovendassdk.domain.verifier;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.controller.ValidProductCallback;

public class SubscriptionVerificationValidateProduct implements SubscriptionVerificationAction {

    private String productId;
    private String glbId;
    private ValidProductCallback validProductCallback;

    public SubscriptionVerificationValidateProduct(String productId, String glbId, ValidProductCallback validProductCallback) {
        this.productId = productId;
        this.glbId = glbId;
        this.validProductCallback = validProductCallback;
    }

    @Override
    public void execute() {
        GloboVendingSdk.getProxy().getVendingInteractor().validProductInGlobo(
                this.productId, this.glbId, validProductCallback);
    }

}
