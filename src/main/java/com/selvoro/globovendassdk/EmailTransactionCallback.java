/*
 * Adds to the transaction callbacks a notice that the email already exists.
 */
package com.selvoro.globovendassdk;

public interface EmailTransactionCallback extends TransactionCallback {
    void transactionEmailAlreadyExist(String email);
}
