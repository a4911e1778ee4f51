package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.data.service.billing.deprecated.SkuDetails;

/**
 * A store product's details, or why the store could not give them.
 */
public interface RequestProductDataCallback {

    void onRequestProductDataSuccess(SkuDetails skuDetails);

    void onError(String message, int responseCode);
}
