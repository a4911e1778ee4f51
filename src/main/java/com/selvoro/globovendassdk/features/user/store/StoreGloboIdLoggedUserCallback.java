/*
 * Receives the result of a GloboIDManager user lookup. A found user is handed to the SDK proxy for
 * storage. A failure is logged and, if an EmailTransactionCallback was supplied, reported to it as
 * a failed transaction.
 */
package com.selvoro.globovendassdk.features.user.store;

import android.util.Log;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.EmailTransactionCallback;
import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.domain.entity.VendingError;

/**
 * Stores the user logged in GloboId
 */
public class StoreGloboIdLoggedUserCallback implements GloboIDManager.UserCallback {

    private static final String TAG = "StoreGloboIdLoggedUserCallback";

    private EmailTransactionCallback emailTransactionCallback;

    public StoreGloboIdLoggedUserCallback(EmailTransactionCallback emailTransactionCallback) {
        this.emailTransactionCallback = emailTransactionCallback;
    }

    /**
     * With this constructor emailTransactionCallback stays null, so onFailure only logs.
     */
    public StoreGloboIdLoggedUserCallback() {
    }

    @Override
    public void onCompleted(GloboUser globoUser) {
        GloboVendingSdk.getProxy().storeLoggedUserFromGloboId(globoUser);
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(TAG, "Aconteceu algum error ao recuperar o usuário logado no GloboId", e);
        if (emailTransactionCallback != null) {
            // The failure is reported with code -1 and a fixed message. The exception itself goes
            // only to the log.
            VendingError vendingError = new VendingError(-1,
                "Aconteceu algum error ao recuperar o usuário logado no GloboId");
            emailTransactionCallback.transactionFailed(vendingError);
        }
    }

}
