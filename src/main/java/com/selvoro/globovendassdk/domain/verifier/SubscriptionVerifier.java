/*
 * Runs one of four actions depending on a purchase's state. Callers construct it with a purchase,
 * register actions through the chainable on... setters, and then call verify, which runs exactly
 * one action. A state with no registered action falls back to a shared no-op, so it does nothing.
 */
package com.selvoro.globovendassdk.domain.verifier;

import com.selvoro.globovendassdk.domain.entity.Purchase;

public class SubscriptionVerifier {

    private Purchase purchase;
    private SubscriptionVerificationAction newSubscriptionHandler;
    private SubscriptionVerificationAction expiredSubscriptionHandler;
    private SubscriptionVerificationAction currentSubscriptionHandler;
    private SubscriptionVerificationAction inconsistentSubscriptionHandler;

    public SubscriptionVerifier(Purchase purchase) {
        this.purchase = purchase;
        // A single no-op instance is shared by all four slots until a setter replaces it.
        SubscriptionVerificationAction noOp = new SubscriptionVerificationAction() {
            @Override
            public void execute() {}
        };
        this.newSubscriptionHandler = noOp;
        this.expiredSubscriptionHandler = noOp;
        this.currentSubscriptionHandler = noOp;
        this.inconsistentSubscriptionHandler = noOp;
    }

    /**
     * Checks run in a fixed order. A null purchase counts as new. Expired comes next, so an
     * expired purchase that has an email still runs the expired action. A live purchase with an
     * email is current, and one without an email is inconsistent.
     */
    public void verify() {
        if (this.purchase == null) {
            this.newSubscriptionHandler.execute();
        } else if (this.purchase.getExpired()) {
            this.expiredSubscriptionHandler.execute();
        } else if (this.purchase.getAssociatedEmail() != null) {
            this.currentSubscriptionHandler.execute();
        } else {
            this.inconsistentSubscriptionHandler.execute();
        }
    }

    /**
     * Each setter replaces the previous action for its state and returns this, so calls can be
     * chained before verify.
     */
    public SubscriptionVerifier onNewSubscription(SubscriptionVerificationAction newSubscriptionHandler) {
        this.newSubscriptionHandler = newSubscriptionHandler;
        return this;
    }

    public SubscriptionVerifier onExpiredSubscription(SubscriptionVerificationAction expiredSubscriptionHandler) {
        this.expiredSubscriptionHandler = expiredSubscriptionHandler;
        return this;
    }

    public SubscriptionVerifier onCurrentSubscription(SubscriptionVerificationAction currentSubscriptionHandler) {
        this.currentSubscriptionHandler = currentSubscriptionHandler;
        return this;
    }

    public SubscriptionVerifier onInconsistentState(SubscriptionVerificationAction inconsistentSubscriptionHandler) {
        this.inconsistentSubscriptionHandler = inconsistentSubscriptionHandler;
        return this;
    }

}
