package com.selvoro.globovendassdk;

/**
 * The store purchase behind a provisioned subscription, handed to the app.
 */
public class Receipt {

    private final String orderId;
    private final String sku;
    private final String token;

    public Receipt(String orderId, String sku, String token) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
