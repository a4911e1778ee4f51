package com.selvoro.globovendassdk.data.service.billing.deprecated;

import com.selvoro.globovendassdk.PurchaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store knows for this app: details of the products asked for and the owned purchases.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Map<String, PurchaseInfo> purchases = new HashMap<>();

    /** Null when the store did not describe the product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** Null when the product is not owned. */
    public PurchaseInfo getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(purchases.keySet());
    }

    List<String> getOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (PurchaseInfo purchase : purchases.values()) {
            if (purchase.getItemType().equals(itemType)) skus.add(purchase.getSku());
        }
        return skus;
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void addPurchase(PurchaseInfo purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
