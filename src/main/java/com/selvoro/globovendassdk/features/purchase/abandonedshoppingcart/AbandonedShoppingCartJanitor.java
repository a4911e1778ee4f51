/*
 * Callback that clears the SDK's stored abandon conversion id after any successful registration,
 * whatever id comes back. Start and error events do nothing, so the stored id stays in place after
 * a failure.
 */
package com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart;

import com.selvoro.globovendassdk.GloboVendingSdk;

public class AbandonedShoppingCartJanitor implements AbandonedShoppingCartCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Long conversationId) {
        // Limpa o id de abandono registrado.
        GloboVendingSdk.setAbandonConversionId(null);
    }

    @Override
    public void onError(String errorTitle, String errorDescription, String errorFooter, Integer errorCode, String errorButtonText, String errorButtonUrl) {
    }
}
