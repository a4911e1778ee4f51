package com.selvoro.globoidsdk;

import com.selvoro.globoidsdk.model.GloboUser;

/**
 * Outcome of a GloboID login or sign-up started through GloboIDManager.
 */
public interface GloboLoginCallback {
    void onCompleted(GloboUser user);

    void onFailure(Exception exception);

    void onCancel();
}
