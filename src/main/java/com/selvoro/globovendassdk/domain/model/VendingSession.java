/*
 * Holds the state of one session: the logged user, the current purchase intention and the
 * purchases list. Lookups scan that list for the first purchase whose SKU equals a product id. The
 * token helpers build on that lookup and treat a null or empty token as absent.
 */
package com.selvoro.globovendassdk.domain.model;

import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.domain.entity.Purchase;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class VendingSession {

    @Setter
    private Person loggedUser;
    @Getter
    private PurchaseIntention purchaseIntention;
    @Setter
    @Getter
    private List<Purchase> purchases;

    public void setPurchaseIntention(PurchaseIntention purchaseIntention) {
        this.purchaseIntention = purchaseIntention;
    }

    public Person getLoggedUser() {
        return loggedUser;
    }

    public boolean hasPurchaseToken(String productId) {
        return getPurchaseToken(productId) != null;
    }

    /**
     * Returns null when no purchase matches or its token is null or empty, so an empty token makes
     * hasPurchaseToken false.
     */
    public String getPurchaseToken(String productId) {
        Purchase purchase = getPurchaseWithProductId(productId);
        return purchase != null && purchase.getToken() != null && !purchase.getToken().isEmpty() ? purchase.getToken() : null;
    }

    /**
     * Returns the first match in list order, and null for a null or empty list without iterating.
     */
    public Purchase getPurchaseWithProductId(String productId) {
        if (hasPurchases()) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(productId)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public boolean hasPurchases() {
        return this.purchases != null && !this.purchases.isEmpty();
    }
}
