/*
 * Exposes the vending SDK as instance methods that forward to the static GloboVendingSdk or to its
 * vending and storage interactors. The proxy keeps no state of its own. Each call reads whatever
 * the SDK currently holds, such as the transaction callback, the interactors, the Api and the
 * abandoned-cart id, so two proxies behave the same. Results of the request methods arrive through
 * the callbacks passed in, not as return values.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;
import android.content.Context;

import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.data.service.billing.VerifyTrialCallback;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartCallback;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartInteractor;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartInteractorWrapperSingleton;
import com.selvoro.globovendassdk.features.user.register.AuthenticationInteractor;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class GloboVendingSdkProxy {

    /**
     * Reports a close to the SDK's current transaction callback as a cancellation.
     */
    public void closeActivity() {
        GloboVendingSdk.getTransactionCallback().transactionCancelled();
    }

    /**
     * Passes the email to the current callback's transactionEmailAlreadyExist.
     */
    public void emailAlreadyExist(String email) {
        GloboVendingSdk.getTransactionCallback().transactionEmailAlreadyExist(email);
    }

    /**
     * The abandoned-cart id is kept by the SDK, not by the proxy. The getter below reads it back
     * from there.
     */
    public void setAbandonoConversaoId(Long abandonoConversaoId) {
        GloboVendingSdk.setAbandonConversionId(abandonoConversaoId);
    }

    public Long getAbandonoConversaoId() {
        return GloboVendingSdk.getAbandonConversionId();
    }

    /**
     * Takes the interactor and Api from the SDK and passes them, with the form data and callback,
     * to the singleton wrapper's register.
     */
    public void registerAbandonedShoppingCart(Context context, Person person, String orderId, Long abandonoConversaoId, String productId,
                                              AbandonedShoppingCartCallback callback) {

        AbandonedShoppingCartInteractor interactor = GloboVendingSdk.getAbandonoConversaoInteractor();
        Api api = GloboVendingSdk.getApi();
        AbandonedShoppingCartInteractorWrapperSingleton.getInstance().register(interactor, context, api, person, orderId, abandonoConversaoId, productId, callback);
    }

    public void buyProductAndProvideBlockedService(String productId, String itemType, Person person, RegistrationActivity registrationActivity){
        GloboVendingSdk.buyProductAndProvideBlockedService(productId, person, registrationActivity);
    }

    public void buyGoogleInAppSubs(Activity activity) {
        GloboVendingSdk.buyGoogleInAppSubs(activity);
    }

    public void verifyTrialForStateRestoration(Activity activity, String productId, PurchaseIntention state, boolean isFlagActive) {
        GloboVendingSdk.verifyTrialForStateRestoration(activity, productId, state, isFlagActive);
    }

    /**
     * Goes through getVendingInteractor() below, the same SDK interactor that the address and form
     * methods use.
     */
    public void verifyTrialByProductId(@NotNull Activity activity, @NotNull String productId, @NotNull VerifyTrialCallback verifyTrialCallback) {
        getVendingInteractor().verifyTrialByProductId(activity, productId, verifyTrialCallback);
    }

    //Address
    public void requestAddressInfo(Context context, String zipcode, RequestAddressInfoCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestAddressInfo(context, zipcode, callback);
    }

    public void requestStatesFromBrazil(Context context, RequestStatesFromBrazilCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestStatesFromBrazil(context, callback);
    }

    public void requestCityByState(Context context, int idState, RequestCityByStateCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestCityByState(context, idState, callback);
    }

    public void requestFormField(String productId, RequestFormFieldCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestFormField(productId, callback);
    }

    public void requestUserData(String glbId, RequestUserDataCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestUserData(glbId, callback);
    }

    /**
     * Unlike the methods around it, this declares IOException and JSONException, so callers must
     * handle them.
     */
    public void validateUserEmail(Context context, String emailAddress, ValidateUserEmailCallback callback) throws IOException, JSONException {
        GloboVendingSdk.getVendingInteractor().validateUserEmail(context, emailAddress, callback);
    }

    public void requestContract(Context context, String productId, RequestContractCallback callback) {
        GloboVendingSdk.getVendingInteractor().requestContract(context, productId, callback);
    }

    public void setAuthenticationInteractor(AuthenticationInteractor authInteractor) {
        GloboVendingSdk.setAuthenticationInteractor(authInteractor);
    }

    public void proceedPaymentByPass(String externalProductId, Activity activity) {
        GloboVendingSdk.proceedPaymentByPass(externalProductId, activity);
    }

    /**
     * Results come back through billingCallback, not as a return value.
     */
    public void getPurchasedProducts(Activity activity, BillingFeatureCallback billingCallback) {
        GloboVendingSdk.getVendingInteractor().getBillingPurchasedProducts(activity, billingCallback);
    }

    /**
     * This method is static, unlike the rest, so it can be called without a proxy instance.
     */
    public static void getUserState(String productId, RegistrationActivity activity) {
        GloboVendingSdk.getUserState(productId, activity);
    }

    /**
     * Walks from the interactor to its Api, then to the platform that was given to the Api's
     * constructor.
     */
    public VendingPlatform getVendingPlatform() {
        return GloboVendingSdk.getVendingInteractor().getApi().getVendingPlatform();
    }

    public boolean isUserLoggedIn() {
        return GloboVendingSdk.isUserLoggedIn();
    }

    public boolean hasServiceId() {
        return GloboVendingSdk.hasServiceId();
    }

    public void openVendasRegistrationActivity(String productId, String itemType, Activity activity, EmailTransactionCallback emailTransactionCallback){
        GloboVendingSdk.openVendasRegistrationActivity(productId, itemType, activity, emailTransactionCallback);
    }

    public void setGloboId(String globoId) {
        GloboVendingSdk.setGloboId(globoId);
    }

    public void storeLoggedUserFromGloboId(GloboUser globoUser) {
        GloboVendingSdk.storeLoggedUserFromGloboId(globoUser);
    }

    public VendingInteractor getVendingInteractor() {
        return GloboVendingSdk.getVendingInteractor();
    }

    /**
     * Local record storage goes through the SDK's storage interactor, separate from the vending
     * interactor.
     */
    public void deleteLocalRecord(Context context) {
        GloboVendingSdk.getStorageInteractor().deleteLocalRecord(context);
    }

    public void saveLocalRecord(RegistrationObjRequest registrationObj, Context context) {
        GloboVendingSdk.getStorageInteractor().saveLocalRecord(registrationObj, context);
    }

    /**
     * Both form openers pass the SDK's current transaction callback, so the caller supplies none
     * here.
     */
    public void openSignUpForm(String productId, String itemType, Activity activity) {
        GloboVendingSdk.openSignUpForm(productId, itemType, activity, GloboVendingSdk.getTransactionCallback());
    }

    public void openSignInForm(String productId, String itemType, Activity activity) {
        GloboVendingSdk.openSignInForm(productId, itemType, activity, GloboVendingSdk.getTransactionCallback());
    }

    public void isSubscriber(Activity activity, @NotNull String googleProductId, @NotNull String internalPriceId, EmailTransactionCallback callback) {
        GloboVendingSdk.checkIfLoggedUserIsSubscriber(activity, googleProductId, internalPriceId, callback);
    }
}
