/*
 * Callback contract for a trial check: it reports the check's result, whether to continue the flow
 * with a trial, or a BillingResponse error.
 */
package com.selvoro.globovendassdk.data.service.billing;

public interface VerifyTrialCallback {

    void onTrialResult(Boolean result);

    void continueFlowWithTrial(Boolean shouldContinue);

    void onError(BillingResponse billingResponse);

}
