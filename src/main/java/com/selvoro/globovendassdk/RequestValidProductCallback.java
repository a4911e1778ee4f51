/*
 * Reports product validation as valid, invalid with error texts or with product details, or
 * unknown failure.
 */
package com.selvoro.globovendassdk;

public interface RequestValidProductCallback {
    void onValidProduct();

    void onInvalidProduct(String errorTitle, String errorSubtitle);

    void onInvalidProduct(String productId, String productTitle, String productDescription, Integer assinaturaId, String type, String subType);

    void onUnknownError();
}
