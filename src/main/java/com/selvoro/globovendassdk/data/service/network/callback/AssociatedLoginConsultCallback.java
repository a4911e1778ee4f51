package com.selvoro.globovendassdk.data.service.network.callback;

/**
 * Whether a store purchase token is tied to a login, and which.
 */
public interface AssociatedLoginConsultCallback {

    void onAssociatedLoginFound(String email);

    void onAssociatedLoginNotFound();

    void onError(String message);
}
