/*
 * Reports success with the contract's HTML text, or requestError with no details.
 */
package com.selvoro.globovendassdk;

public interface RequestContractCallback {
    void requestSuccess(String html);

    void requestError();
}
