/*
 * Lazily creates one shared wrapper on the first call and returns it afterwards, so every caller
 * shares its set of done emails.
 */
package com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart;

public class AbandonedShoppingCartInteractorWrapperSingleton {

    private static AbandonedShoppingCartInteractorWrapper instance;

    private AbandonedShoppingCartInteractorWrapperSingleton() {
    }

    public static AbandonedShoppingCartInteractorWrapper getInstance() {
        if (instance == null) {
            instance = new AbandonedShoppingCartInteractorWrapper();
        }
        return instance;
    }
}
