/*
 * Receives a transaction's end state: purchased with receipt, failed, cancelled, or user already
 * subscribed.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.entity.VendingError;

public interface TransactionCallback {

    void transactionPurchased(Receipt receipt);

    void transactionFailed(VendingError vendingError);

    void transactionCancelled();

    void userIsSubsciber();

}
