/*
 * Builds the provisioning request from a store purchase. It copies the order id, package name,
 * SKU, token, purchase time and auto-renew flag from the Purchase.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.data.service.network.input.ProvisionServiceInput;
import com.selvoro.globovendassdk.domain.entity.Purchase;

public class ProvisionServiceMapper {
    /**
     * The subscription id and the trial flag come from the caller, not from the Purchase.
     */
    public static ProvisionServiceInput map(Purchase purchase, long assinaturaId, boolean trialPeriod) {
        return new ProvisionServiceInput(
                purchase.getOrderId(),
                purchase.getPackageName(),
                purchase.getSku(),
                purchase.getToken(),
                purchase.getPurchaseTime(),
                assinaturaId,
                purchase.isAutoRenewing(),
                trialPeriod,
                GloboVendingSdk.getGloboId()
        );
    }
}
