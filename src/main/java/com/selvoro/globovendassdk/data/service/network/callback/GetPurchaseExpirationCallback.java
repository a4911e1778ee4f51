/*
 * Delivers a purchase's trial flag and expiration date, or an error message.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

import java.util.Date;

public interface GetPurchaseExpirationCallback {

    void onGotExpiration(Boolean isTrialPeriod, Date expirationDate);

    void onError(String errorMsg);

}
