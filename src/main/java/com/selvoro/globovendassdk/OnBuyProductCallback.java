/*
 * Connects purchase-flow events to the SDK's app-level transaction callback and closes the hosting
 * activity. On a completed purchase it registers the abandoned shopping cart with the receipt's
 * order id and the stored abandonment conversion id. It then reports the purchase, first logging
 * the buyer in with the person's email and password if no user is logged in. Failure and
 * cancellation go to the app callback when one is set, clear the stored abandonment conversion id
 * and finish the activity; cancellation also deletes the local transaction record.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;
import android.util.Log;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartJanitor;

import lombok.EqualsAndHashCode;

/**
 * Lombok builds equality from every field, including the activity and person references.
 */
@EqualsAndHashCode
public class OnBuyProductCallback implements BuyProductTransactionCallback {

    private final String TAG = OnBuyProductCallback.class.getSimpleName();
    private final Activity activity;
    private final Person person;
    private final String idProductStore;

    public OnBuyProductCallback(Activity activity, Person person, String idProductStore){
        this.activity = activity;
        this.person = person;
        this.idProductStore = idProductStore;
    }

    @Override
    public void saveTransactionLocal(RegistrationObjRequest registrationObjRequest) {
        // Local records go through the SDK proxy with the activity's base context, so saving and
        // deleting share one store.
        GloboVendingSdk.getProxy().saveLocalRecord(registrationObjRequest, activity.getBaseContext());
    }

    @Override
    public void deleteTransactionLocal(RegistrationObjRequest registrationObjRequest) {
        GloboVendingSdk.getProxy().deleteLocalRecord(activity.getBaseContext());
    }

    @Override
    public void transactionPurchased(final Receipt receipt) {
        // The activity is finished before the cart is registered, so the registration below takes
        // the application context, which is not tied to the activity's lifecycle.
        activity.finish();

        GloboVendingSdk
                .getProxy()
                .registerAbandonedShoppingCart(activity.getApplicationContext(),
                        person,
                        receipt.getOrderId(),
                        GloboVendingSdk.getProxy().getAbandonoConversaoId(),
                        idProductStore,
                        new AbandonedShoppingCartJanitor()
                );

        // A buyer who is not logged in is first logged in with the email and password given at
        // purchase. The purchase is reported only after that login succeeds; a failed login is
        // reported as a failed transaction.
        if (GloboVendingSdk.isUserLoggedIn()){
            sendTransactionPurchased(receipt);
        } else {
            authenticateWithGloboId(new GloboLoginCallback() {
                @Override
                public void onCompleted(GloboUser user) {
                    sendTransactionPurchased(receipt);
                }

                @Override
                public void onFailure(Exception exception) {
                    Log.e(TAG, "Erro de autenticaçao com o globoId", exception);
                    EmailTransactionCallback transactionCallback = GloboVendingSdk.getTransactionCallback();
                    if (transactionCallback!= null) {
                        transactionCallback.transactionFailed(new VendingError(VendingError.UNKNOWN, exception.getMessage()));
                    }
                }

                @Override
                public void onCancel() {
                    EmailTransactionCallback transactionCallback = GloboVendingSdk.getTransactionCallback();
                    if (transactionCallback!= null) {
                        transactionCallback.transactionCancelled();
                    }
                }
            });

        }

    }

    @Override
    public void onLoadPurchase() { }

    @Override
    public void userIsSubsciber() {
        GloboVendingSdk.getTransactionCallback().userIsSubsciber();
        activity.finish();
    }

    /**
     * The login uses the free service id from the SDK and the credentials the person entered at
     * purchase; the result arrives later through the given callback, not as a return value.
     */
    private void authenticateWithGloboId(GloboLoginCallback callback) {
        GloboIDManager
                .getInstance()
                .logInWithUsernameAndPassword(activity,
                        GloboVendingSdk.getFreeServiceID(),
                        person.getEmail(),
                        person.getPassword(), callback
                );
    }

    /**
     * Shared by the logged-in path and the post-login path: it clears the stored glb id before the
     * app hears of the purchase, then finishes the activity.
     */
    private void sendTransactionPurchased(final Receipt receipt) {
        GloboVendingSdk.clearGlbId();
        GloboVendingSdk.getTransactionCallback().transactionPurchased(receipt);
        activity.finish();
    }

    /**
     * A failure is forwarded only if an app callback is registered, but the stored abandonment
     * conversion id is cleared and the activity finished either way.
     */
    @Override
    public void transactionFailed(VendingError error) {
        EmailTransactionCallback transactionCallback = GloboVendingSdk.getTransactionCallback();

        if (transactionCallback!= null) {
            transactionCallback.transactionFailed(error);
        }

        GloboVendingSdk.setAbandonConversionId(null);
        activity.finish();
    }

    @Override
    public void transactionCancelled() {
        EmailTransactionCallback transactionCallback = GloboVendingSdk.getTransactionCallback();
        if (transactionCallback!= null) {
            transactionCallback.transactionCancelled();
        }

        // Unlike failure, cancellation also removes the locally saved transaction record.
        GloboVendingSdk.getProxy().deleteLocalRecord(activity.getBaseContext());

        GloboVendingSdk.setAbandonConversionId(null);
        activity.finish();
    }
}
