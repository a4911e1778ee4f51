package com.selvoro.globovendassdk;

/**
 * A purchase transaction that also keeps its request locally until the sales API has it.
 */
public interface BuyProductTransactionCallback extends TransactionCallback {

    void saveTransactionLocal(RegistrationObjRequest registrationObjRequest);

    void deleteTransactionLocal(RegistrationObjRequest registrationObjRequest);

    void onLoadPurchase();
}
