/*
 * Coordinates the SDK's subscription vending flow. It forwards account, subscription and
 * provisioning calls to the vending platform, and it runs blocking requests on named worker
 * threads that post their results back through a main-looper Handler. Store purchases take two
 * paths. One is a legacy IabHelper whose setup starts asynchronously in the constructor and must
 * finish before the guarded purchase, consume and activity-result calls. The other is a set of
 * feature objects that are built with a callback and started with initialize(). The price-change
 * check reads an environment-dependent Cache first and only queries owned purchases and the
 * platform on a miss, while the VendingSession lets an already-owned subscription complete without
 * opening the store.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selvoro.globovendassdk.controller.InitialUserStateCallback;
import com.selvoro.globovendassdk.controller.ProvisionServiceCallbackImpl;
import com.selvoro.globovendassdk.data.service.billing.BillingPurchaseType;
import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.billing.BillingSkuDetailsFeature;
import com.selvoro.globovendassdk.data.service.billing.ConfirmPriceChangePurchaseFeature;
import com.selvoro.globovendassdk.data.service.billing.PurchaseProductPurchaseFeature;
import com.selvoro.globovendassdk.data.service.billing.QueryOwnedProductsPurchaseFeature;
import com.selvoro.globovendassdk.data.service.billing.VerifyTrialCallback;
import com.selvoro.globovendassdk.data.service.billing.callback.SkuDetailsBillingCallback;
import com.selvoro.globovendassdk.data.service.billing.deprecated.IabException;
import com.selvoro.globovendassdk.data.service.billing.deprecated.IabHelper;
import com.selvoro.globovendassdk.data.service.billing.deprecated.InAppResult;
import com.selvoro.globovendassdk.data.service.billing.deprecated.InAppSetupFinishedListener;
import com.selvoro.globovendassdk.data.service.billing.deprecated.Inventory;
import com.selvoro.globovendassdk.data.service.network.callback.AssociatedLoginConsultCallback;
import com.selvoro.globovendassdk.data.service.network.callback.CreateSubscriptionCallback;
import com.selvoro.globovendassdk.data.service.network.callback.FindBillingPurchasedCallback;
import com.selvoro.globovendassdk.data.service.network.callback.GetPurchaseExpirationCallback;
import com.selvoro.globovendassdk.data.service.network.callback.PriceChangePeriodRequestCallback;
import com.selvoro.globovendassdk.data.service.network.exception.UserNotFoundException;
import com.selvoro.globovendassdk.data.service.network.exception.VendingPlatformException;
import com.selvoro.globovendassdk.data.service.network.mapper.FormFieldsMapper;
import com.selvoro.globovendassdk.data.service.network.mapper.PersonMapper;
import com.selvoro.globovendassdk.data.service.network.mapper.PriceChangePeriodRequestMapperCallback;
import com.selvoro.globovendassdk.data.service.network.response.AvailableProductResponse;
import com.selvoro.globovendassdk.data.service.network.response.ComplementaryFieldsResponse;
import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;
import com.selvoro.globovendassdk.data.service.network.response.PersonResponse;
import com.selvoro.globovendassdk.domain.Cache;
import com.selvoro.globovendassdk.domain.ExpirationCachePolicy;
import com.selvoro.globovendassdk.domain.ExpirationPolicyFactory;
import com.selvoro.globovendassdk.domain.callback.FindPurchasedProductsCallback;
import com.selvoro.globovendassdk.domain.callback.PriceChangePeriodCallback;
import com.selvoro.globovendassdk.domain.entity.Environment;
import com.selvoro.globovendassdk.domain.entity.FormFields;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;
import com.selvoro.globovendassdk.domain.model.VendingSession;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendingInteractor {

    private static final String TAG = "VendingInteractor";

    public static final String PRICE_CHANGE_NOTIFICATION_KEY = "PriceChangePeriod";

    /**
     * Legacy billing helper. buyProductByPass, consumeAllPurchases and handleActivityResult throw
     * IllegalStateException until its isSetupDone() is true; launchSubsPurchaseFlowByPass,
     * inventoryStore and requestProductData call it without that check.
     */
    private final IabHelper mIabHelper;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, whichever
     * worker thread posts it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once in the constructor with an expiration policy chosen from the Environment. It is
     * read for the price-change result and also handed to the price-change and
     * confirm-price-change callbacks.
     */
    private Cache cache;
    /**
     * Source of purchases already known for the user. launchSubsPurchaseFlow looks a product up
     * here before starting a store purchase, and findPurchasedProducts passes it to the billing
     * callback.
     */
    private VendingSession session;
    private final Api api;

    /**
     * Starts empty, and nothing in this class adds to it; it is only handed out through
     * getMReceiptList.
     */
    private List<Receipt> mReceiptList = new ArrayList<>();

    /**
     * The constructor's context is kept for the billing helper, the cache and the resource strings
     * in validProductInGlobo, while several request methods use their own Context argument
     * instead.
     */
    private Context context;

    /**
     * Package-private, so only code in this package creates the interactor. Network calls work as
     * soon as it returns, but the guarded legacy billing calls must wait for setup to complete.
     */
    VendingInteractor(@NonNull Context context,
                      @NonNull Api api,
                      @NonNull String base64PublicKey,
                      InAppSetupFinishedListener inAppSetupFinishedListener,
                      Environment environment,
                      VendingSession session) throws RemoteException, JSONException {
        this.api = api;
        // BILLING OLD
        this.context = context;
        mIabHelper = new IabHelper(this.context, base64PublicKey);
        // Debug logging on the helper is switched on unconditionally, whatever environment is
        // passed in.
        mIabHelper.enableDebugLogging(true);
        // startSetup only begins setup; inAppSetupFinishedListener receives the outcome later, and
        // until then isSetupDone() keeps the checked methods from running.
        mIabHelper.startSetup(inAppSetupFinishedListener);
        // OBTENDO A POLICY PRA SER CACHE
        ExpirationPolicyFactory expirationPolicyFactory = new ExpirationPolicyFactory();
        // The factory maps the environment to the expiration policy that the Cache below is built
        // with.
        ExpirationCachePolicy expirationCachePolicy = expirationPolicyFactory.create(environment);
        // INICIANDO O CACHE
        cache = new Cache(this.context, expirationCachePolicy );
        // Stored by reference, so launchSubsPurchaseFlow sees any purchases the session holds at
        // the moment it is called.
        this.session = session;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here too.
     */
    public List<Receipt> getMReceiptList() {
        return mReceiptList;
    }

    public Api getApi() {
        return api;
    }

    /**
     * Requests the purchase expiration from the vending platform.
     */
    public void getPurchaseExpiration(String originPubId, String skuProductId, GetPurchaseExpirationCallback callback) {
        // Pure delegation: the platform performs the request and calls back itself; nothing is
        // cached or posted to the UI thread here.
        api.getVendingPlatform().getPurchaseExpiration(originPubId, skuProductId, callback);
    }

    void checkIfHasLoginAssociatedWithToken(@NonNull String accessToken, @NonNull AssociatedLoginConsultCallback callback) {
        // Forwarded unchanged; the callback runs on whatever thread the platform uses.
        api.getVendingPlatform().checkIfHasLoginAssociatedWithToken(accessToken, callback);
    }

    void createSubscription(@NonNull Person person, boolean optInGlobo, @NonNull String productId, @NonNull boolean trialPeriod, CreateSubscriptionCallback callback) {
        api.getVendingPlatform().createSubscription(person, optInGlobo, productId, trialPeriod, callback);
    }

    void provisionService(final Activity activity, Purchase purchase, Long assinaturaId, Boolean trialPeriod, final TransactionCallback callback) {
        // The provisioning result is routed through ProvisionServiceCallbackImpl, which is given
        // the activity and purchase alongside the caller's TransactionCallback.
        ProvisionServiceCallbackImpl provisionServiceCallback =
                new ProvisionServiceCallbackImpl(activity, purchase, callback);
        api.getVendingPlatform()
                .provisionService(purchase, assinaturaId, trialPeriod, provisionServiceCallback);

    }

    /**
     * Fetches the contract page for a SKU. On SUCCESS the body is parsed as a JSON object and its
     * html field goes to the success runnable. Any other status, and any exception including a
     * body without html, ends in the error runnable. Both outcomes are posted to the main thread.
     */
    void requestContract(@NonNull Context context, @NonNull String skuProductId, @NonNull final RequestContractCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Built inside run, so each request gets its own adapter; onSuccess and onError
                // return Runnables that wrap the caller's callback for posting.
                RequestContractRunnable requestContractRunnable = new RequestContractRunnable(callback);
                try {
                    // Blocking call, which is why the whole body runs on a worker thread.
                    GloboResponse globoResponse = api.requestContract(context, skuProductId);
                    int statusCode = globoResponse.getCode();
                    switch (statusCode) {
                        case Api.SUCCESS:{
                         // getString throws JSONException when html is missing or the body is not
                         // an object; the catch below turns that into onError.
                         String paymentHtml = JSONObjectInstrumentation.init(globoResponse.getBody()).getString("html");
                            mUiHandler.post(requestContractRunnable.onSuccess(paymentHtml));

                            break;
                        }

                        default:
                            // Every non-SUCCESS status takes this branch, so the callback cannot
                            // tell a client error from a server error.
                            mUiHandler.post(requestContractRunnable.onError());
                            break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Não foi possível requisitar o contrato.", e);
                    mUiHandler.post(requestContractRunnable.onError());
                }
            }
        };
        // Each call creates a new WorkerThread named after the operation, so concurrent requests
        // do not queue behind one another.
        runOnWorkerThread("REQUEST-CONTRACT", runnable);
    }

    /**
     * Unlike the address, state and city requests, the catch here takes any Exception, so a
     * failure inside FormFieldsMapper also ends in requestError.
     */
    void requestFormField(String skuProductId, final RequestFormFieldCallback callback){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns a parsed response object, not a status code, so failures reach this
                    // code only as exceptions.
                    ComplementaryFieldsResponse fieldsResponse = api.requestFormFields(skuProductId);
                    // Mapped on the worker thread; the final local lets the posted runnable
                    // capture the result.
                    final FormFields formFields = FormFieldsMapper.map(fieldsResponse);
                    mUiHandler.post(new Runnable() { @Override public void run() {callback.requestSuccess(formFields); } });
                } catch (Exception e) {
                    mUiHandler.post(new Runnable() { @Override public void run() {callback.requestError(); } });
                    Log.e(TAG, "Não foi possível requisitar os campos necessários do form complementar.", e);

                }
            }
        };
        runOnWorkerThread("REQUEST-FORM-FIELD", runnable);
    }


    /**
     * Looks up address data for a postal code. A SUCCESS body becomes an AddressInfoResponse, and
     * any other status gives requestError. Only JSONException and IOException are caught and
     * turned into requestError.
     */
    void requestAddressInfo(@NonNull Context context, @NonNull String postalCode,@NonNull final RequestAddressInfoCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GloboResponse globoResponse = api.requestAddressInfo(context, postalCode);
                    int returnCode = globoResponse.getCode();
                    switch (returnCode) {
                        case Api.SUCCESS: {
                            JSONObject resultJson = JSONObjectInstrumentation.init(globoResponse.getBody());
                            // Parsing happens before posting, so a malformed body fails here on
                            // the worker thread and is reported as requestError.
                            final AddressInfoResponse addressInfoResponse = new AddressInfoResponse(resultJson);
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestSuccess(addressInfoResponse); } });
                            break;
                        }
                        default: {
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                        }
                            break;
                    }
                } catch (JSONException | IOException  e) {
                    Log.e(TAG, "Não foi possível requisitar informacoes do endereco.", e);
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                }
            }
        };
        runOnWorkerThread("REQUEST-ADDRESS-INFO", runnable);
    }

    /**
     * Same shape as requestAddressInfo, but the body is parsed as a JSON array and the success
     * value is the raw List from StatesFromBrazilResponse.getStateInfo().
     */
    void requestStatesFromBrazil(@NonNull Context context, @NonNull final RequestStatesFromBrazilCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GloboResponse globoResponse = api.requestStatesFromBrazil(context);
                    int returnCode = globoResponse.getCode();
                    switch (returnCode) {
                        case Api.SUCCESS: {
                            JSONArray resultJson = JSONArrayInstrumentation.init(globoResponse.getBody());
                            // The list is built on the worker thread and only its reference is
                            // handed to the main thread.
                            final List stateInfos = new StatesFromBrazilResponse(resultJson).getStateInfo();
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestSuccess(stateInfos); } });
                            break;
                        }
                        default: {
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                        }
                        break;
                    }
                } catch (JSONException | IOException  e) {
                    Log.e(TAG, "Não foi possível requisitar a lista de estados do Brasil." , e);
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                }
            }
        };
        runOnWorkerThread("REQUEST-STATES-FROM-BRAZIL", runnable);
    }

    /**
     * Follows the requestStatesFromBrazil pattern, with stateId passed through to the API; the
     * success value is the list from CityByStateResponse.getCityInfo().
     */
    void requestCityByState(@NonNull Context context, int stateId,  @NonNull final RequestCityByStateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GloboResponse globoResponse = api.requestCityByState(context, stateId);
                    int returnCode = globoResponse.getCode();
                    switch (returnCode) {
                        case Api.SUCCESS: {
                            JSONArray resultJson = JSONArrayInstrumentation.init(globoResponse.getBody());
                             final List cityInfos = new CityByStateResponse(resultJson).getCityInfo();
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestSuccess(cityInfos); } });
                            break;
                        }
                        default: {
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                        }
                        break;
                    }
                } catch (JSONException | IOException  e) {
                    Log.e(TAG, "Não foi possível requisitar cidades do estado." , e);
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.requestError(); } });
                }
            }
        };
        runOnWorkerThread("REQUEST-CITY-BY-STATE", runnable);
    }

    /**
     * Loads the person for a token and maps it to the domain Person. UserNotFoundException is
     * reported as userNotFound and VendingPlatformException as onError, both on the main thread;
     * the callback is posted before the log line runs.
     */
    void requestUserData(final String glbToken, final RequestUserDataCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                     PersonResponse personResponse = api.requestUserData(glbToken);
                    // Fully qualified to pick the domain entity rather than the Person type used
                    // by createSubscription, factory and the purchase flow.
                    final com.selvoro.globovendassdk.domain.entity.Person person = PersonMapper.map(personResponse);
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.onSuccessRequestUserData(person); } });
                } catch (UserNotFoundException userNotFoundException) {
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.userNotFound(); } });
                    Log.e(TAG, "Não foi possível requisitar os dados do usuário. Usuário não encontrado." , userNotFoundException);
                } catch (VendingPlatformException vendingException) {
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.onError(); } });
                    Log.e(TAG, "Não foi possível requisitar os dados do usuário." , vendingException);
                }
            }
        };
        runOnWorkerThread("REQUEST-USER-DATA", runnable);
    }

    /**
     * Checks whether productId is offered to the user. A null list gives onUnknownError, and a
     * list without the product gives onInvalidProduct built from string resources. A listed,
     * available product gives onValidProduct, while a listed but unavailable one is reported by
     * isValidProductResponse. IOException gives onUnknownError.
     */
    public void validProductInGlobo(@NonNull final String productId,
                                    @NonNull final String glbId,
                                    @NonNull final RequestValidProductCallback callback) {

        // Read on the caller's thread before the worker starts, so the request uses the app id
        // current at call time.
        final String appId = GloboVendingSdk.getAppId();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    List<AvailableProductResponse> availableProductResponseList = api.validProductInGlobo(glbId, appId);
                    Log.d(TAG, "Verificando validade dos produtos");
                    // A null list is treated as an unknown failure and ends the task before any
                    // product check.
                    if (availableProductResponseList == null) {
                        mUiHandler.post(new Runnable() { @Override public void run() { callback.onUnknownError(); } });
                        return;
                    }
                    Log.d(TAG, availableProductResponseList.toString());
                    // The probe carries only productId, so this membership test depends on how
                    // AvailableProductResponse.equals compares entries.
                    if (availableProductResponseList.contains(new AvailableProductResponse(productId, null, null))) {
                        Log.d(TAG, "produto encontrado...");
                        // isValidProductResponse posts its own onInvalidProduct for an unavailable
                        // product, which is why the else branch below only logs.
                        if (isValidProductResponse(availableProductResponseList, productId, callback, mUiHandler)) {
                            Log.d(TAG, "Produtos são válidos");
                            mUiHandler.post(new Runnable() { @Override public void run() { callback.onValidProduct(); } });
                        } else {
                            Log.e(TAG, "Aconteceu algum erro durante validar os produtos. Produtos Inválido");
                            Log.e(TAG, availableProductResponseList.toString());
                        }
                    }else {
                        Log.e(TAG, "O Sku_Product_Id nao consta na lista de elegibilidade retornada pela API de vendas.");
                        // Title, description and appendix come from string resources, and the
                        // error code is parsed from a string resource with Integer.parseInt. The
                        // button label is empty and the url is a single space.
                        callback.onInvalidProduct(
                                VendingInteractor.this.context.getString(R.string.error_screen_default_title),                       //Title
                                VendingInteractor.this.context.getString(R.string.product_unavailable_error_message),              //Description
                                VendingInteractor.this.context.getString(R.string.error_screen_default_appendix),                          //Message
                                Integer.parseInt(VendingInteractor.this.context.getString(R.string.product_unavailable_error_code)),    //errorCode
                                "",                                                                          //Button Label
                                " "                                                                          //Url
                        );
                    }
                } catch (IOException e) { Log.e(TAG, "Aconteceu algum erro durante validar os produtos", e);
                    mUiHandler.post(new Runnable() { @Override public void run() { callback.onUnknownError(); } });
                }
            }
        };
        runOnWorkerThread("VALID-PRODUCT-GLOBO", runnable);
    }

    /**
     * Converts legacy PurchaseInfo into a domain Purchase with expired left null, then delegates
     * to the private overload, so both entry points build the Payment the same way.
     */
    public RegistrationObjRequest factory(Person person, PurchaseInfo info, String glbId) {
        return factory(person, Purchase.builder()
                .orderId(info.getOrderId())
                .packageName(info.getPackageName())
                .sku(info.getSku())
                .token(info.getToken())
                .purchaseTime(info.getPurchaseTime())
                .expired(null)
                .build(), glbId);
    }

    private void runOnWorkerThread(String name, Runnable runnable) {
        // A fresh thread object per task; postTask hands the runnable over for it to run.
        WorkerThread workerThread = new WorkerThread(name);
        workerThread.postTask(runnable);
    }

    /**
     * Scans the whole list instead of stopping at the first match. The first entry that matches
     * productId and is available returns true. Each matching unavailable entry posts its
     * ErrorResponse to onInvalidProduct, or nothing when the error is null, and the scan
     * continues. For example, entries [A unavailable, A available] post A's error and still return
     * true. A null list or no match returns false.
     */
    private boolean isValidProductResponse(List<AvailableProductResponse> availableProductResponseList,
                                           String productId,
                                           final RequestValidProductCallback callback, final Handler uiHandler) {
        if (availableProductResponseList == null) return false;

        for (final AvailableProductResponse product : availableProductResponseList) {
            if (product.isProduct(productId)) {
                if (product.isAvailable()) {
                    return true;
                } else {
                    // The error is read inside the posted runnable on the main thread; product is
                    // declared final so the anonymous class can capture it.
                    uiHandler.post(new Runnable() { @Override public void run() {
                        ErrorResponse error = product.getError();
                        Log.d(TAG, String.format("Erro no produto: %s erro: %s", product.getName(), error));
                        if (error == null) return;

                        callback.onInvalidProduct(error.getTitle(),
                                error.getDescription(), error.getMessage(),
                                error.getErrorCode(), error.getButtonLabel(), error.getUrl());
                    }});
                }
            }
        }

        return false;
    }

    /**
     * Builds the registration body. A null purchase gives a request with a null Payment. Otherwise
     * Payment takes glbId and the purchase's sku, package name, token, order id and purchase time,
     * plus the fixed values 0 and "mobile".
     */
    private RegistrationObjRequest factory(Person person, Purchase purchase, String glbId) {

        Payment payment = null;
        if(purchase != null) {
            payment = new Payment(glbId, purchase.getSku(),
                    purchase.getPackageName(), purchase.getToken(),
                    purchase.getOrderId(), purchase.getPurchaseTime(), 0, "mobile");
        }

        return new RegistrationObjRequest(person, payment);
    }

    public void getBillingPurchasedProducts(Context context, BillingFeatureCallback callback) {
        // The feature gets the vending platform as well as the callback; initialize() starts the
        // owned-products query, and the callback fires later.
        QueryOwnedProductsPurchaseFeature billingFeature =
                new QueryOwnedProductsPurchaseFeature(context, callback, api.getVendingPlatform());
        billingFeature.initialize();

    }

    protected void findPurchasedProducts(@NonNull Context context, @Nullable FindPurchasedProductsCallback callback) {
        // Wraps the domain callback, which may be null, in FindBillingPurchasedCallback together
        // with the session, so the billing result is adapted before it reaches the caller.
        getBillingPurchasedProducts(context, new FindBillingPurchasedCallback(session, callback));
    }


    void confirmSubscriptionPriceChange(@NonNull Activity activity,
                                        @NonNull String productId,
                                        @NonNull ConfirmPriceChangeCallback callback
                                        ) {

        // The feature and its ConfirmPriceChangeRequestCallback both receive the vending platform,
        // and the callback also receives the cache; nothing starts until initialize().
        ConfirmPriceChangePurchaseFeature feature = new ConfirmPriceChangePurchaseFeature(activity, productId,
                api.getVendingPlatform(), new ConfirmPriceChangeRequestCallback(api.getVendingPlatform(), callback, cache));

        feature.initialize();
    }


    /**
     * Answers from the cache when it returns an entry under PRICE_CHANGE_NOTIFICATION_KEY, and
     * callback.onSuccess then runs synchronously on the caller's thread. A null from the cache
     * starts the full owned-purchases and platform lookup instead.
     */
    public void verifyPriceChangePeriodNotification(Activity activity, PriceChangePeriodCallback callback) {
        VerifyPriceChangeResponse verifyPriceChangeResponse = cache.retrieve(PRICE_CHANGE_NOTIFICATION_KEY, VerifyPriceChangeResponse.class);
        if (verifyPriceChangeResponse != null) {
            Log.d("verifyPriceChangePeriod", "cache found: " + verifyPriceChangeResponse.toString());
            callback.onSuccess(verifyPriceChangeResponse);

        }else {
            Log.d("verifyPriceChangePeriod", "search verify price change");
            searchForPurchasesAndVerifyPeriodFor(activity, callback);
        }
    }

    public void requestUserState(@NonNull String glbId, @NonNull String productId, @NonNull InitialUserStateCallback callback) {
        // Forwarded unchanged; InitialUserStateCallback is called by the platform, not posted
        // through mUiHandler here.
        this.api.getVendingPlatform().requestUserState(glbId, productId, callback);
    }


    /**
     * Builds the chain from the caller outward. PriceChangePeriodRequestCallback wraps the
     * caller's callback and the cache, and the mapper callback wraps that.
     * VerifyPriceChangeHandler gets the mapper callback and the vending platform, and the
     * owned-products query reports to the handler. The construction order is fixed because each
     * object needs the one built just before it.
     */
    private void searchForPurchasesAndVerifyPeriodFor(Activity activity, PriceChangePeriodCallback callback) {
        // CALLBACK -> API
        PriceChangePeriodRequestCallback priceChangePeriodRequestCallback
                = new PriceChangePeriodRequestCallback(callback, cache);

        PriceChangePeriodRequestMapperCallback priceChangePeriodRequestMapperCallback
                = new PriceChangePeriodRequestMapperCallback(priceChangePeriodRequestCallback);

        // CALLBACK -> BILLING
        VerifyPriceChangeHandler verifyPriceChangeHandler = new VerifyPriceChangeHandler(this.api.getVendingPlatform(),
                priceChangePeriodRequestMapperCallback);
        // BILLING
        QueryOwnedProductsPurchaseFeature purchaseFeature = new QueryOwnedProductsPurchaseFeature(activity, verifyPriceChangeHandler, api.getVendingPlatform());
        // Nothing runs until this call; the result travels back through the chain to callback
        // asynchronously.
        purchaseFeature.initialize();

    }

    public void verifyTrialByProductId(@lombok.NonNull Activity activity, @lombok.NonNull String productId, @lombok.NonNull VerifyTrialCallback callback) {
        SkuDetailsBillingCallback skuDetailsBillingCallback = new SkuDetailsBillingCallback(callback);
        BillingSkuDetailsFeature billingSkuDetailsFeature = new BillingSkuDetailsFeature(activity.getApplicationContext(), productId, "subs", skuDetailsBillingCallback);
        billingSkuDetailsFeature.initialize();
    }


    /**
     * Call after user attempts to buy an item after login to legacy api call.
     * This method do not do any product validation. Thats why is *ByPass* the validation,
     * the suscriptions are buyed directly without any validation.
     */
    void buyProductByPass(@NonNull final String idProductStore,
                          @NonNull final String itemType,
                          @NonNull final String extraDataDeveloper,
                          @NonNull final Person user,
                          @NonNull final Activity activity,
                          final BuyProductTransactionCallback callback) {
        // Throws IllegalStateException before any purchase starts if the legacy helper has not
        // finished setup.
        checkIabHelperInitialization();
        // Only "subs" proceeds; every other value, "inapp" included, throws
        // IllegalArgumentException.
        if ("subs".equals(itemType)){
            launchSubsPurchaseFlowByPass(idProductStore, extraDataDeveloper, user, activity, callback);
        }else {
            throw new IllegalArgumentException(String.format("Item type %s is not valid. Should be either 'inapp' or 'subs'", itemType));
        }
    }

    /**
     * Same comment from {@link #buyProductByPass(String, String, String, Person, Activity, BuyProductTransactionCallback)}
     */
    private void launchSubsPurchaseFlowByPass(@NonNull final String idProductStore,
                                              @NonNull String extraDataDev,
                                              @NonNull final Person user,
                                              @NonNull Activity activity,
                                              @NonNull final BuyProductTransactionCallback callback) {

        // Only failures are handled by this listener; a successful result makes no call on
        // callback here.
        mIabHelper.launchSubscriptionPurchaseFlow(activity, idProductStore, 19999,
                new IabHelper.InAppPurchaseListener() {
                    @Override
                    public void onIabPurchaseFinished(InAppResult result, PurchaseInfo info) {
                        if (result.isFailure()) {
                            // A -1005 response is reported as transactionCancelled; every other
                            // failure goes through the inventory check below.
                            if (result.getResponse() == -1005) {
                                mUiHandler.post(new Runnable() {   @Override  public void run() {
                                        callback.transactionCancelled();
                                }});
                            }else {
                                mUiHandler.post(new Runnable() {  @Override public void run() {
                                    // The inventory query runs inside the posted runnable, on the
                                    // main thread, and gives null if the helper throws.
                                    Inventory inventory = inventoryStore(idProductStore);
                                    // transactionFailed fires only when no inventory or no
                                    // purchase for the SKU comes back, so a failed result with the
                                    // SKU still owned produces no callback. The error carries code
                                    // -999 and the result text.
                                    if (inventory == null || inventory.getPurchase(idProductStore) == null){
                                        callback.transactionFailed(new VendingError(-999,
                                                "Problem purchasing product id " + idProductStore + ": " + result));
                                    }
                                }});
                            }
                        }
                    }
                }, "mobile");
    }

    /**
     * Checks the session first. An owned, unexpired purchase for the product is fed straight to
     * the callback as a SUCCESS update with a one-element list, without opening the store.
     * Otherwise PurchaseProductPurchaseFeature starts a subscription purchase whose updates go to
     * the same callback.
     */
    public void launchSubsPurchaseFlow(@NonNull final Activity activity,
                                       @NonNull final PurchaseIntention purchaseIntention,
                                       final BuyProductTransactionCallback callback) {

        // Created before the branch so both paths report through one callback, which also receives
        // this interactor, the intention and the activity.
        SubscriptionPurchaseCallback subscriptionPurchaseCallback =
                new SubscriptionPurchaseCallback(this, purchaseIntention, activity, callback);
        Purchase purchase = this.session.getPurchaseWithProductId(purchaseIntention.getProductId());
        // VERIFICANDO SE JA POSSUI ALGUM PRODUTO COMPRADO
        if ((purchase != null) && !purchase.getExpired()) {
            List<Purchase> pList = Arrays.asList(purchase);
            // Called synchronously on the caller's thread, before launchSubsPurchaseFlow returns.
            subscriptionPurchaseCallback.onPurchasesUpdated(BillingResponse.SUCCESS, pList);
        } else {
            PurchaseProductPurchaseFeature feature =
                   new PurchaseProductPurchaseFeature(activity, BillingPurchaseType.SUBSCRIPTION,
                            purchaseIntention.getProductId(), subscriptionPurchaseCallback, api.getVendingPlatform());

            // Starts the store purchase; its updates reach subscriptionPurchaseCallback
            // asynchronously.
            feature.initialize();
        }
    }

    /**
     * Synchronous query through the legacy helper. An IabException is logged and turned into null,
     * so callers must treat null as no inventory.
     */
    public Inventory inventoryStore(String idProductStore) {
        try {
            return mIabHelper.queryInventory(idProductStore);
        } catch (IabException e) {
            Log.e(TAG, "Não foi possível consultar as compras através da Billing antiga.", e);
        }
        return null;
    }

    int provisionPurchase(Context context, RegistrationObjRequest registrationObjRequest) throws IOException, JSONException {
        // Blocking; returns only the status code and lets IOException and JSONException reach the
        // caller.
        return api.provisionPurchase(context, registrationObjRequest).getCode();
    }

    /**
     * Checks whether email is already in use. SUCCESS maps to whenUserDoesNotExist and CONFLICT to
     * whenUserAlreadyExist. INTERNAL_SERVER_ERROR and IOException map to whenServiceIsUnavailable.
     * Any other status produces no callback. Runs on a plain Thread instead of runOnWorkerThread.
     */
    void validateUserEmail(final Context context, final String email, final ValidateUserEmailCallback validateUserEmailCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GloboResponse globoResponse = api.validateUserLogin(context, email);
                    int statusCode = globoResponse.getCode();
                    switch (statusCode) {
                        case Api.SUCCESS:
                            mUiHandler.post(new Runnable() {
                                @Override public void run() {
                                    validateUserEmailCallback.whenUserDoesNotExist();
                            }});
                            break;
                        case Api.CONFLICT:
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    validateUserEmailCallback.whenUserAlreadyExist();
                            }});
                            break;
                        case Api.INTERNAL_SERVER_ERROR:
                            mUiHandler.post(new Runnable() { @Override public void run() {
                                    validateUserEmailCallback.whenServiceIsUnavailable();
                            }});
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Não foi possível validar se email já existe.", e);
                    mUiHandler.post(new Runnable() { @Override public void run() {
                            validateUserEmailCallback.whenServiceIsUnavailable();
                    }});
                }
            }
        });
        thread.start();
    }

    /**
     * Consumes owned "inapp" purchases through the legacy helper and skips other item types such
     * as subscriptions. Throws IllegalStateException when setup is not done. Results are posted to
     * the main thread.
     */
    void consumeAllPurchases(final ConsumeCallback callback) {
        if (mIabHelper == null || !mIabHelper.isSetupDone()) {
            throw new IllegalStateException("In-app BillingClientWrapper service is not set up. Is the sdk initialized?");
        }
        mIabHelper.queryInventoryAsync(true, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(InAppResult result, Inventory inv) {
                if (result.isSuccess()) {
                    // The first IabException posts didFailedConsuming and returns, so later SKUs
                    // are not processed while earlier ones stay consumed. For example, with owned
                    // inapp [a, b, c] and a failure on b, a is consumed, c is untouched, and
                    // didConsumingAll never fires.
                    for (String sku : inv.getAllOwnedSkus()) {
                        try {
                            PurchaseInfo purchase = inv.getPurchase(sku);
                            String itemType = purchase.getItemType();
                            if ("inapp".equals(itemType)) {
                                // Subscription entries never reach this call, so owned
                                // subscriptions are left as they are.
                                mIabHelper.consume(purchase);
                            }
                        } catch (IabException e) {
                            Log.e(TAG, "Não foi possível consumir a compra através da Billing antiga.", e);
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.didFailedConsuming();
                            }});
                            return;
                        }
                    }
                    // Reached only after every owned SKU was handled without an exception.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.didConsumingAll();
                    }});
                } else {
                    // A failed inventory query reports didFailedConsuming without consuming
                    // anything.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.didFailedConsuming();
                    }});
                }
            }
        });
    }

    void dispose() {
        // The null check lets dispose run even without a helper; it affects only the legacy
        // billing path, not the feature objects or worker threads.
        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
    }

    /**
     * Throws if setup is not done. Otherwise it returns the helper's answer for this activity
     * result, which the caller can use to decide whether to handle the result itself.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        checkIabHelperInitialization();
        return mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void checkIabHelperInitialization() {
        // Shared guard: a null helper, or one whose setup has not finished, raises
        // IllegalStateException.
        if (mIabHelper == null || !mIabHelper.isSetupDone()) {
            throw new IllegalStateException("In-app BillingClientWrapper service is not setup. Is the sdk initialized?");
        }
    }

    /**
     * Queries details for one SKU through the legacy helper without the setup guard. The callback
     * gets either the SKU's details or the result message and response code.
     */
    void requestProductData(@NonNull final String sku, @NonNull final RequestProductDataCallback callback) {
        // singletonList gives an immutable one-element list, which is all the query needs for one
        // SKU.
        List<String> skuProductList = Collections.singletonList(sku);
        mIabHelper.queryInventoryAsync(true, skuProductList, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(InAppResult result, Inventory inventory) {
                if (result.isSuccess()) {
                    // Called directly inside the listener, not through mUiHandler, so it runs on
                    // whatever thread the helper uses.
                    callback.onRequestProductDataSuccess(inventory.getSkuDetails(sku));
                } else {
                    callback.onError(result.getMessage(), result.getResponse());
                }
            }
        });
    }


    /**
     * Exposes the same main-looper handler so package code can post onto the thread these
     * callbacks use.
     */
    Handler getUiHandler() {
        return mUiHandler;
    }

}
