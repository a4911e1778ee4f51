/*
 * Reports an abandoned-cart registration: a start notice, then either a conversion id or error
 * details for display.
 */
package com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart;

public interface AbandonedShoppingCartCallback {
    void onStart();

    void onSuccess(Long conversionId);

    void onError(String errorTitle, String errorDescription, String errorFooter, Integer errorCode,
                 String errorButtonText, String errorButtonUrl);
}
