/*
 * Decides how a purchase flow continues once the user's state is known. Without a stored state, it
 * checks the session's purchase for the product. New, expired or inconsistent subscriptions go on
 * to product validation, while a current subscription goes to the error handler with a
 * subscription sign-up entry point. With a state, it records a purchase intention in the shared
 * session and asks the proxy to check the trial for restoring that state. Errors open the error
 * scene.
 */
package com.selvoro.globovendassdk.controller;

import android.app.Activity;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.domain.callback.UserStateCallback;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;
import com.selvoro.globovendassdk.domain.model.VendingSession;
import com.selvoro.globovendassdk.domain.verifier.SubscriptionVerificationErrorHandler;
import com.selvoro.globovendassdk.domain.verifier.SubscriptionVerificationValidateProduct;
import com.selvoro.globovendassdk.domain.verifier.SubscriptionVerifier;
import com.selvoro.globovendassdk.features.user.register.SignUpEntryPoint;
import com.selvoro.globovendassdk.presenter.scene.SceneFactory;

public class InitialUserStateCallback implements UserStateCallback {

    private final Activity activity;
    private final SceneFactory sceneFactory;
    private final VendingSession session;
    private final String productId;
    private final String glbId;
    private final ValidProductCallback validProductCallback;

    /**
     * Product type given to the sign-up entry point; every flow built here treats the product as a
     * subscription.
     */
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";

    public InitialUserStateCallback(Activity activity,
                                    SceneFactory sceneFactory,
                                    VendingSession session,
                                    String productId,
                                    String glbId,
                                    ValidProductCallback validProductCallback) {
        this.activity = activity;
        this.sceneFactory = sceneFactory;
        this.session = session;
        this.productId = productId;
        this.glbId = glbId;
        this.validProductCallback = validProductCallback;
    }

    @Override
    public void executeWorkflowUserWithoutState() {
        Purchase purchase = session.getPurchaseWithProductId(productId);

        // The same purchase feeds both the verifier and the error handler, so the handler reports
        // on exactly the purchase that was classified.
        SubscriptionVerifier subscriptionVerifier = new SubscriptionVerifier(purchase);
        // One validator instance serves three outcomes; it is given validProductCallback to report
        // its result back to the registration flow.
        SubscriptionVerificationValidateProduct subscriptionVerificationValidateProduct =
                new SubscriptionVerificationValidateProduct(productId, glbId, validProductCallback);
        SignUpEntryPoint signUpEntryPoint = new SignUpEntryPoint(productId, PRODUCT_TYPE_SUBSCRIPTION);
        SubscriptionVerificationErrorHandler subscriptionVerificationErrorHandler =
                new SubscriptionVerificationErrorHandler(activity, purchase, sceneFactory, signUpEntryPoint);

        // Each on... call attaches the handler for one case, and verify() is called last, after
        // all four handlers are in place.
        subscriptionVerifier
                .onNewSubscription(subscriptionVerificationValidateProduct)
                .onExpiredSubscription(subscriptionVerificationValidateProduct)
                .onCurrentSubscription(subscriptionVerificationErrorHandler)
                .onInconsistentState(subscriptionVerificationValidateProduct)
                .verify();
    }

    @Override
    public void executeWorkflowUserWithState(Long assinaturaId) {
        // The intention is saved to the session before the trial check starts, so it is already
        // there for whatever that check sets off.
        PurchaseIntention intention = createsAndStorePurchaseIntention(assinaturaId);
        boolean hasPurchaseToken = session.hasPurchaseToken(productId);
        GloboVendingSdk.getProxy().verifyTrialForStateRestoration(activity, productId, intention, hasPurchaseToken);
    }

    /**
     * Builds the intention from the product id, the user id and the session's logged user,
     * attaches the subscription id from the user state, and stores it as the session's purchase
     * intention.
     */
    private PurchaseIntention createsAndStorePurchaseIntention(Long assinaturaId) {
        PurchaseIntention intention = new PurchaseIntention(productId, glbId, session.getLoggedUser());
        intention.setAssinaturaId(assinaturaId);
        session.setPurchaseIntention(intention);
        return intention;
    }

    @Override
    public void onError(final InAppError error) {
        // Errors reported while fetching the user state open the SDK's error scene on the calling
        // activity.
        sceneFactory.startError(activity, error);
    }

}
