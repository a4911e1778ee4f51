package com.selvoro.globovendassdk.domain.entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A single purchase made by the user, with its subscription status.
 */
@Getter
@Setter
@AllArgsConstructor
@Builder
@EqualsAndHashCode
public class Purchase {

    /**
     * A unique identifier associated with the order that corresponds to a charge on the user's Google Play payment
     * instrument.
     */
    private final String orderId;

    /**
     * The application package from which the purchase originated.
     */
    private final String packageName;

    /**
     * The product SKU. Purchase only contains one product.
     */
    private final String sku;

    /**
     * The token that uniquely identifies a purchase for a given product and user pair.
     */
    private final String token;

    /**
     * The time at which the purchase was made, in milliseconds since the epoch (Jan 1, 1970).
     */
    private final long purchaseTime;

    /**
     * The autorenewing status of the subscription.
     */
    private final boolean autoRenewing;
    /**
     * Whether the subscription is expired.
     */
    private Boolean expired;
    /**
     * Response expiry Time
     */
    private Date expiryTime;
    /**
     * Response associated Email
     */
    private String associatedEmail;

    /**
     * Leaves expired, expiryTime and associatedEmail null until they are filled in through their
     * setters.
     */
    public Purchase(String orderId, String packageName, String sku, String token, long purchaseTime, boolean autoRenewing) {
        this(orderId, packageName, sku, token, purchaseTime, autoRenewing, null,  null, null);
    }

    /**
     * Depends only on the auto-renew flag. A purchase counts as cancelled once renewal is off,
     * whatever expired or expiryTime hold.
     */
    public boolean isCancelled() {
        return !isAutoRenewing();
    }

}
