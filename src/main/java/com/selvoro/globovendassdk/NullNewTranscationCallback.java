/*
 * Do-nothing EmailTransactionCallback: every method has an empty body, so using it in place of a
 * real callback ignores all transaction events.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.domain.entity.VendingError;

class NullNewTranscationCallback implements EmailTransactionCallback {

    @Override
    public void transactionEmailAlreadyExist(String email) {

    }

    @Override
    public void transactionPurchased(Receipt receipt){

    }

    @Override
    public void userIsSubsciber() {

    }

    @Override
    public void transactionFailed(VendingError error) {

    }

    @Override
    public void transactionCancelled() {

    }
}
