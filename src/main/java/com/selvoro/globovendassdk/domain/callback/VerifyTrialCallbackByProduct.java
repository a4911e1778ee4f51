/*
 * Reacts to a trial-eligibility check for one purchase. A result is recorded on the purchase
 * intention and passed to continueFlowWithTrial, which concrete subclasses provide. An error
 * closes the activity, opens the error scene and reports the failure to the transaction callback.
 */
package com.selvoro.globovendassdk.domain.callback;

import android.app.Activity;

import com.selvoro.globovendassdk.EmailTransactionCallback;
import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.billing.VerifyTrialCallback;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;
import com.selvoro.globovendassdk.presenter.scene.SceneFactory;

public abstract class VerifyTrialCallbackByProduct implements VerifyTrialCallback {

  private final Activity activity;
  private final SceneFactory sceneFactory;
  private final PurchaseIntention purchaseIntention;
  private final EmailTransactionCallback transactionCallback;

  public VerifyTrialCallbackByProduct(Activity activity,
                                      SceneFactory sceneFactory,
                                      PurchaseIntention purchaseIntention,
                                      EmailTransactionCallback transactionCallback) {
    this.activity = activity;
    this.sceneFactory = sceneFactory;
    this.purchaseIntention = purchaseIntention;
    this.transactionCallback = transactionCallback;
  }

  @Override
  public void onTrialResult(Boolean isTrial) {
    // The trial flag is saved before continuing, so the next step sees it on the intention.
    purchaseIntention.setIsTrialPeriod(isTrial);
    continueFlowWithTrial(isTrial);
  }

  @Override
  public void onError(BillingResponse billingResponse) {
    activity.finish();
    sceneFactory.startError(activity);
    // The failure carries the billing response that ended the check.
    VendingError vendingError = new VendingError(billingResponse);
    transactionCallback.transactionFailed(vendingError);
  }
}
