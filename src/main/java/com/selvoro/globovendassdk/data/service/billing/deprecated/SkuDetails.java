/*
 * Parses the product JSON of the legacy billing service into an immutable product description. The
 * item type comes from the caller, not from the JSON.
 */
package com.selvoro.globovendassdk.data.service.billing.deprecated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product as the legacy billing service describes it (its product JSON).
 */
public class SkuDetails {

    private final String itemType;
    private final String sku;
    private final String title;
    private final String description;
    private final String price;

    public SkuDetails(String itemType, String json) throws JSONException {
        JSONObject product = new JSONObject(json);
        this.itemType = itemType;
        // productId is required: getString throws JSONException when it is missing. The optional
        // fields below fall back to empty strings.
        sku = product.getString("productId");
        title = product.optString("title");
        description = product.optString("description");
        price = product.optString("price");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The formatted price with its currency, e.g. "R$ 19,90". */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        // For example, "SkuDetails: gold_pack Gold 19,90" is made from the sku, the title and the
        // price.
        return "SkuDetails: " + sku + " " + title + " " + price;
    }
}
