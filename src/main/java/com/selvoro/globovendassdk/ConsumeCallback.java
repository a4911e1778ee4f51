/*
 * Two no-argument notifications: one for consuming everything, one for a failure.
 */
package com.selvoro.globovendassdk;

public interface ConsumeCallback {

    void didConsumingAll();

    void didFailedConsuming();
}
