package com.selvoro.globovendassdk.domain.verifier;

/**
 * Contract for actions executed when a subscription state is verified
 */
public interface SubscriptionVerificationAction {
    /**
     * Called by SubscriptionVerifier.verify for the single matching state; may do nothing.
     */
    void execute();
}
