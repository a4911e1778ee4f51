/*
 * Reacts to the three outcomes of an account registration flow started for a purchase. On success
 * it stores the new user through the SDK proxy, then starts a subscriber check for the product id
 * and item type given at construction. Failure and cancellation go straight to the email
 * transaction callback. The activity and callback are held only to be passed along.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.features.user.register.AuthenticationOutput;

class SignUpOutput implements AuthenticationOutput {

    private static String TAG = "SignUpOutput";
    private final String idProductStore;
    private final String itemType;
    private final Activity activity;
    private final EmailTransactionCallback callback;

    public SignUpOutput(String idProductStore, String itemType, Activity activity, EmailTransactionCallback callback) {
        this.idProductStore = idProductStore;
        this.itemType = itemType;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onGloboIdRegistrationSuccess(@NonNull GloboUser globoUser) {
        Log.d(TAG, "onGloboIdRegistrationSuccess: email " + globoUser.getEmail() +
                ", globoId " + globoUser.globoID()
        );
        // The user is stored before the subscriber check starts, so the proxy already holds the
        // logged user when that call is made.
        GloboVendingSdk.getProxy().storeLoggedUserFromGloboId(globoUser);
        GloboVendingSdk.getProxy().isSubscriber(activity, itemType, idProductStore, callback);
    }

    @Override
    public void onGloboIdRegistrationFailure(@NonNull VendingError errorMessage) {
        Log.d(TAG, "onGloboIdRegistrationFailure: Error " + errorMessage.getMessage());
        callback.transactionFailed(errorMessage);
    }

    @Override
    public void onGloboIdRegistrationCanceled() {
        Log.d(TAG, "onGloboIdRegistrationCanceled");
        callback.transactionCancelled();
    }
}
