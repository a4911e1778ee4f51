/*
 * Wraps the interactor so that emails already marked as done are not submitted again. register
 * silently skips the call when the person's email is in an in-memory set. Otherwise it forwards to
 * the interactor with a callback that relays every event and adds the email to the set when a
 * success arrives with a null id.
 */
package com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart;

import android.content.Context;

import com.selvoro.globovendassdk.Api;
import com.selvoro.globovendassdk.Person;

import java.util.HashSet;
import java.util.Set;

/**
 * Envia e-mail para Salesforce, se o e-mail já enviado ainda não foi convertido.
 */
public class AbandonedShoppingCartInteractorWrapper {

    /**
     * Holds the emails whose registration came back with a null id; it lives only in memory for
     * the lifetime of this wrapper instance.
     */
    private Set<String> registeredEmailInSalesforce = new HashSet<>();

    protected AbandonedShoppingCartInteractorWrapper() {
    }

    public void register(final AbandonedShoppingCartInteractor abandonedShoppingCart, Context context,
                         Api api, final Person person, String orderId, Long abandonConversionId,
                         String productId, final AbandonedShoppingCartCallback callback) {
        final String personEmail = person.getEmail();
        // A skipped email gets no callback at all, not even onStart.
        if (registeredEmailInSalesforce.contains(personEmail)) {
            return;
        }
        abandonedShoppingCart.register(context, api, person, orderId, abandonConversionId,
                productId, new AbandonedShoppingCartCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Long conversionId) {
                        // Um conversionId nulo marca o e-mail como já registrado.
                        if (conversionId == null) {
                            registeredEmailInSalesforce.add(personEmail);
                        }
                        // A non-null id is passed on without marking the email, so later calls for
                        // that email still reach the interactor.
                        callback.onSuccess(conversionId);
                    }

                    @Override
                    public void onError(String errorTitle, String errorDescription,
                                        String errorFooter, Integer errorCode,
                                        String errorButtonText, String errorButtonUrl) {
                        callback.onError(errorTitle, errorDescription, errorFooter, errorCode,
                                errorButtonText, errorButtonUrl);
                    }
                });
    }
}
