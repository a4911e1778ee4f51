/*
 * Puts setup, purchase, query and consume calls in front of the store's bound billing service,
 * using version 3 of its API. startSetup must finish first: it binds the service, and once
 * connected, checkBillingSupport sets setupDone and subscriptionsSupported. queryInventory and
 * consume check those flags before calling the service, and the flags also gate subscription
 * purchases and queries. A subscription purchase keeps its listener, request code and item type
 * until the host activity forwards the store screen's result to handleActivityResult. dispose
 * unbinds the service and drops it along with any pending purchase listener.
 */
package com.selvoro.globovendassdk.data.service.billing.deprecated;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.selvoro.globovendassdk.PurchaseInfo;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-app billing over the store's legacy billing service: binds the service, reads the owned
 * purchases and product details, runs the purchase flow and consumes in-app products. Purchases
 * are trusted only when their signature verifies against the app's public key.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";
    /**
     * The action the store's billing service answers to; startSetup resolves it to one service
     * component before binding.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * Billing API version passed to every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * The item types the service accepts; PurchaseInfo and SkuDetails keep the type they were
     * fetched with, and consume takes only inapp.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";

    // The store's response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    // This helper's own codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Called once per purchase flow. info is null on every failure except a failed signature
     * check, where the parsed purchase is still passed.
     */
    public interface InAppPurchaseListener {
        void onIabPurchaseFinished(InAppResult result, PurchaseInfo info);
    }

    /**
     * inventory is null whenever the query threw.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(InAppResult result, Inventory inventory);
    }

    private final Context context;
    private final String base64PublicKey;
    /**
     * Posts async query results back to the main thread, whatever thread created the helper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    /**
     * Volatile because the query thread reads it while setup, disconnect and dispose write it on
     * the main thread.
     */
    private volatile boolean setupDone;
    private boolean subscriptionsSupported;
    /**
     * Null until the connection comes up, and null again after a disconnect or dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * State of the one purchase flow under way: a new flow overwrites it, and handleActivityResult
     * clears the listener once it answers.
     */
    private InAppPurchaseListener purchaseListener;
    private int purchaseRequestCode;
    private String purchaseItemType;

    /**
     * Only the application context is kept, so the helper holds no Activity; the public key is
     * decoded afresh on each verify.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Binds the store's billing service and checks that it bills this app. The listener hears
     * the outcome on the main thread.
     */
    public void startSetup(final InAppSetupFinishedListener listener) {
        // Takes the first service that answers the bind action and binds to it by explicit
        // component, which bindService requires on newer platform versions. No match reports
        // BILLING_UNAVAILABLE without binding.
        Intent intent = new Intent(BIND_ACTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            finishSetup(listener, new InAppResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        ServiceInfo store = services.get(0).serviceInfo;
        intent.setComponent(new ComponentName(store.packageName, store.name));
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Setup finishes only here, after the service connects, so the listener hears back
                // asynchronously.
                service = IInAppBillingService.Stub.asInterface(binder);
                finishSetup(listener, checkBillingSupport());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped connection undoes setup, and query and consume then throw
                // BILLING_UNAVAILABLE until setup runs again.
                service = null;
                setupDone = false;
            }
        };
        // If binding is refused, the connection is cleared so that dispose won't unbind it, and
        // setup reports BILLING_UNAVAILABLE.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            finishSetup(listener, new InAppResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service could not be bound."));
        }
    }

    /**
     * In-app support is required, while subscription support is only recorded. For example, inapp
     * answering 0 and subs answering 3 still gives a successful setup, but with
     * subscriptionsSupported false, so subscription purchases report SUBSCRIPTIONS_NOT_AVAILABLE
     * and queries skip subs.
     */
    private InAppResult checkBillingSupport() {
        if (service == null) {
            return new InAppResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
        }
        try {
            String packageName = context.getPackageName();
            int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new InAppResult(response, "Error checking for billing support.");
            }
            subscriptionsSupported =
                    service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
            // The only place setupDone becomes true.
            setupDone = true;
            return new InAppResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            return new InAppResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
    }

    /**
     * Logs the result, then calls the listener; a RemoteException or JSONException thrown by the
     * listener is logged and not passed on.
     */
    private void finishSetup(InAppSetupFinishedListener listener, InAppResult result) {
        logDebug("Setup finished: " + result);
        if (listener == null) return;
        try {
            listener.onSetupFinished(result);
        } catch (RemoteException | JSONException e) {
            Log.e(TAG, "Setup listener failed.", e);
        }
    }

    /**
     * Can run before setup or twice, because unbindService runs only while a connection is held.
     * Clearing purchaseListener makes a late activity result return false.
     */
    public void dispose() {
        setupDone = false;
        if (connection != null) {
            context.unbindService(connection);
        }
        connection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks the store for a subscription purchase; the store's screen answers through
     * handleActivityResult with the same request code.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               InAppPurchaseListener listener, String extraData) {
        // subscriptionsSupported stays false until a setup succeeds with subs support, so before
        // setup this answers without calling the service.
        if (!subscriptionsSupported) {
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }
        try {
            // The returned Bundle's RESPONSE_CODE must be OK before BUY_INTENT is read.
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new InAppResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // Stored before launching, so that handleActivityResult can match the request code and
            // call this listener; it is cleared again if the intent cannot be sent.
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            purchaseItemType = ITEM_TYPE_SUBS;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            purchaseListener = null;
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /** True when the result belongs to the purchase flow under way, which it then finishes. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code returns false so the host can handle it. The listener
        // is taken and cleared before any outcome, so each flow answers once and a repeated result
        // returns false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        InAppPurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, so only an explicit code other than 0 marks a
        // store error.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // resultCode is checked before the store's code, so a cancel wins: RESULT_CANCELED with
        // RESPONSE_CODE 3 reports USER_CANCELLED.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new InAppResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new InAppResult(response, "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // Parsing comes before verification so that the failure message can name the sku.
                // Missing or unparsable purchase data, or data without productId, ends in
                // BAD_RESPONSE.
                PurchaseInfo purchase = new PurchaseInfo(purchaseItemType, purchaseData);
                // A missing signature fails verify and reports VERIFICATION_FAILED along with the
                // parsed purchase.
                if (verify(purchaseData, signature)) {
                    listener.onIabPurchaseFinished(new InAppResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } else {
                    listener.onIabPurchaseFinished(new InAppResult(IABHELPER_VERIFICATION_FAILED,
                            "Signature verification failed for sku " + purchase.getSku()), purchase);
                }
            } catch (JSONException | NullPointerException e) {
                listener.onIabPurchaseFinished(new InAppResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /** The owned purchases and the details of the given product, on the calling thread. */
    public Inventory queryInventory(String sku) throws IabException {
        // Makes blocking service calls on the calling thread. A null sku reads the owned purchases
        // and the details of their skus only.
        return queryInventory(true, sku == null ? null : Collections.singletonList(sku));
    }

    /**
     * Passes no extra skus; with querySkuDetails false, only owned purchases are read.
     */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    /** Queries on a background thread; the listener hears back on the main thread. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        // Each call starts its own thread. The result starts as success and is replaced by the
        // exception's result, with inventory left null.
        new Thread(() -> {
            InAppResult result = new InAppResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory(querySkuDetails, skus);
            } catch (IabException e) {
                result = e.getResult();
            }
            final InAppResult finalResult = result;
            final Inventory finalInventory = inventory;
            mainHandler.post(() -> listener.onQueryInventoryFinished(finalResult, finalInventory));
        }, "IAB-QUERY-INVENTORY").start();
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws IabException {
        // Read into a local once, so a disconnect on the main thread mid-query cannot null it
        // between the check and the calls.
        IInAppBillingService store = service;
        if (!setupDone || store == null) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
        }
        Inventory inventory = new Inventory();
        try {
            // Purchases are read first because querySkuDetails also asks for the owned skus.
            queryPurchases(store, inventory, ITEM_TYPE_INAPP);
            if (subscriptionsSupported) queryPurchases(store, inventory, ITEM_TYPE_SUBS);
            if (querySkuDetails) {
                querySkuDetails(store, inventory, ITEM_TYPE_INAPP, skus);
                if (subscriptionsSupported) querySkuDetails(store, inventory, ITEM_TYPE_SUBS, skus);
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        // Every requested sku must have come back with details of either type. Asking for two skus
        // when the store knows one throws ITEM_UNAVAILABLE naming the other, and the partial
        // inventory is discarded.
        if (querySkuDetails && skus != null) {
            for (String sku : skus) {
                if (inventory.getSkuDetails(sku) == null) {
                    throw new IabException(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Product not found in the store: " + sku);
                }
            }
        }
        return inventory;
    }

    private void queryPurchases(IInAppBillingService store, Inventory inventory, String itemType)
            throws RemoteException, JSONException, IabException {
        // The null continuation token requests purchases from the start of the list.
        Bundle owned = store.getPurchases(API_VERSION, context.getPackageName(), itemType, null);
        int response = owned.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory (querying owned items).");
        }
        List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The two lists are parallel, so signature i belongs to purchase i. Purchases that fail
        // verify are logged and left out, so the inventory holds only verified ones.
        for (int i = 0; i < data.size(); i++) {
            if (verify(data.get(i), signatures.get(i))) {
                inventory.addPurchase(new PurchaseInfo(itemType, data.get(i)));
            } else {
                Log.w(TAG, "Purchase signature verification failed; purchase not added: " + data.get(i));
            }
        }
    }

    private void querySkuDetails(IInAppBillingService store, Inventory inventory, String itemType, List<String> skus)
            throws RemoteException, JSONException, IabException {
        // Asks for the details of this type's owned skus plus the requested ones, without
        // duplicates: owned [a] with skus [a, b] asks for [a, b].
        ArrayList<String> asked = new ArrayList<>(inventory.getOwnedSkus(itemType));
        if (skus != null) {
            for (String sku : skus) {
                if (!asked.contains(sku)) asked.add(sku);
            }
        }
        // With nothing to ask, it returns without a service call.
        if (asked.isEmpty()) return;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", asked);
        Bundle details = store.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
        int response = details.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory (querying prices of items).");
        }
        // Each SkuDetails keeps the item type of the query that returned it.
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            inventory.addSkuDetails(new SkuDetails(itemType, json));
        }
    }

    /** Uses up an owned in-app product in the store so it can be bought again. */
    public void consume(PurchaseInfo purchase) throws IabException {
        // All three checks run before any service call: setup, then item type, then token.
        if (!setupDone || service == null) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
        }
        // Subscription purchases, or any type other than inapp, are rejected here.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION,
                    "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        // PurchaseInfo turns a missing purchaseToken into "", which this check catches.
        if (purchase.getToken() == null || purchase.getToken().isEmpty()) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Purchase is missing token for sku " + purchase.getSku());
        }
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + purchase.getSku());
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku(), e);
        }
    }

    /** Whether the store signed the purchase data with the key behind the app's public key. */
    private boolean verify(String signedData, String signature) {
        // Null data or a null or empty signature fails without loading the key.
        if (signedData == null || signature == null || signature.isEmpty()) return false;
        try {
            // Bad base64, a bad key or an unavailable algorithm all land in the catch and count as
            // not verified.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact JSON string the store returned, so only that original
            // string verifies, not a re-serialized one.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Purchase signature could not be verified.", e);
            return false;
        }
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d(TAG, message);
    }
}
