/*
 * Reports success with the parsed AddressInfoResponse, or requestError with no details.
 */
package com.selvoro.globovendassdk;

public interface RequestAddressInfoCallback {
    void requestSuccess(AddressInfoResponse response);

    void requestError();
}
