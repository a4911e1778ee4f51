package com.selvoro.globovendassdk.domain.model;

import com.selvoro.globovendassdk.Person;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.jetbrains.annotations.Nullable;

/**
 * Product which is candidate to a purchase
 * Example: An app needs to request an entity (product in this case) to add in cart.
 */
@Getter
@Setter
@EqualsAndHashCode
public class PurchaseIntention {

    @NonNull private final String productId;
    @NonNull private final String glbId;
    @Nullable private Person person;
    @Nullable private Long assinaturaId;
    @Nullable private Boolean isTrialPeriod;

    public PurchaseIntention(@NonNull String productId, @NonNull String glbId, @Nullable Person person) {
        this.productId = productId;
        this.glbId = glbId;
        this.person = person;
    }
}
