/*
 * Parses one purchase JSON string from the billing service into fixed fields and tags it with the
 * item type the caller queried.
 */
package com.selvoro.globovendassdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's legacy billing service reports it (its purchase JSON).
 */
public class PurchaseInfo {

    private final String itemType;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String token;

    /**
     * productId is required: its absence throws JSONException, as malformed JSON does. The other
     * keys are optional; a missing string becomes "" and a missing purchaseTime becomes 0.
     */
    public PurchaseInfo(String itemType, String purchaseJson) throws JSONException {
        JSONObject json = new JSONObject(purchaseJson);
        this.itemType = itemType;
        orderId = json.optString("orderId");
        packageName = json.optString("packageName");
        sku = json.getString("productId");
        purchaseTime = json.optLong("purchaseTime");
        token = json.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
