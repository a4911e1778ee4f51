/*
 * Receives a signature check's result: completion, or an invalid signature with its error
 * response.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;

public interface VerifySignatureCallback {

    void onComplete();

    void onInvalidSignature(ErrorResponse errorResponse);
}
