/* Stand-in for the store app's catalogue and its buyer's purchases: products and prices from store-products.json; it takes no payment. */
package com.android.vending.billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The store's state, shared by its billing service (StandInStoreService) and the Play Billing
 * client stand-in. Nobody pays the stand-in: every purchase ends unpaid (USER_CANCELED) and
 * nothing is owned, unless a test, from this package, lets the buyer pay.
 */
public final class StandInStore {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    private static List<JSONObject> catalogue;
    private static final List<JSONObject> owned = new ArrayList<>();
    /** Whether the buyer pays; only tests set it. */
    static boolean buyerPays;

    private StandInStore() {
    }

    /** The catalogue entries (the store's product JSON) of the given type among the skus. */
    public static synchronized List<JSONObject> details(String type, List<String> skus) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : catalogue()) {
            if (product.optString("type").equals(type) && skus.contains(product.optString("productId"))) {
                found.add(product);
            }
        }
        return found;
    }

    /** The buyer's purchases (the store's purchase JSON) of the given type for an app. */
    public static synchronized List<JSONObject> owned(String packageName, String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject purchase : owned) {
            if (purchase.optString("packageName").equals(packageName) && purchase.optString("itemType").equals(type)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** The buyer's purchase of a product for an app, or null. */
    public static synchronized JSONObject purchase(String packageName, String sku) {
        for (JSONObject purchase : owned) {
            if (purchase.optString("packageName").equals(packageName) && purchase.optString("productId").equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    /** Buys a product: OK and a new purchase only when the buyer pays, else USER_CANCELED. */
    public static synchronized int buy(String packageName, String sku, String type, String developerPayload) {
        if (details(type, List.of(sku)).isEmpty()) return ITEM_UNAVAILABLE;
        if (purchase(packageName, sku) != null) return ITEM_ALREADY_OWNED;
        if (!buyerPays) return USER_CANCELED;
        try {
            owned.add(new JSONObject()
                    .put("orderId", "GPA.0000-" + (owned.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("itemType", type)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload == null ? "" : developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("autoRenewing", "subs".equals(type)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return OK;
    }

    /** Uses up an owned in-app product, so it can be bought again. */
    public static synchronized int consume(String packageName, String purchaseToken) {
        for (JSONObject purchase : owned) {
            if (purchase.optString("packageName").equals(packageName)
                    && purchase.optString("purchaseToken").equals(purchaseToken)) {
                if (!"inapp".equals(purchase.optString("itemType"))) return DEVELOPER_ERROR;
                owned.remove(purchase);
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    private static List<JSONObject> catalogue() {
        if (catalogue == null) {
            String file = System.getProperty("standin.store", "stubs/lib/com/android/vending/billing/store-products.json");
            try {
                JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
                catalogue = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) catalogue.add(products.getJSONObject(i));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return catalogue;
    }
}
