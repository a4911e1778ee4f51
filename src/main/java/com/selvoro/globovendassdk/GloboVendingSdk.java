/*
 * Static entry point for an Android vending SDK. It holds SDK-wide state that sdkInitialize sets
 * up once, and it routes purchase requests from host activities to VendingInteractor,
 * GloboIDManager and the screens built by SceneFactory. For a subscription, buySubs records the
 * glbId and callback, refreshes the GloboID user when a glbId is present, then queries store
 * purchases. If there is no purchase for the product, or it has expired, buyProduct opens the
 * registration activity or a sign-up form. An active purchase leads to an error screen offering
 * sign-in or sign-up, depending on whether the API knows a login for its token. The registration
 * screens call back into the package-private methods here, which share the purchase intention
 * stored in the VendingSession, so sdkInitialize must run before any of them.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.UserServiceAuthorizationCallback;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.behaviour.RegistrationView;
import com.selvoro.globovendassdk.controller.InitialUserStateCallback;
import com.selvoro.globovendassdk.controller.ValidProductCallback;
import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.billing.deprecated.InAppResult;
import com.selvoro.globovendassdk.data.service.billing.deprecated.InAppSetupFinishedListener;
import com.selvoro.globovendassdk.data.service.billing.deprecated.Inventory;
import com.selvoro.globovendassdk.data.service.metadata.InstanceId;
import com.selvoro.globovendassdk.data.service.network.InAppError;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.data.service.network.callback.AssociatedLoginConsultCallback;
import com.selvoro.globovendassdk.data.service.network.callback.CreateSubscriptionCallback;
import com.selvoro.globovendassdk.data.service.network.callback.GetPurchaseExpirationCallback;
import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;
import com.selvoro.globovendassdk.domain.callback.FindPurchasedProductsCallback;
import com.selvoro.globovendassdk.domain.callback.PriceChangePeriodCallback;
import com.selvoro.globovendassdk.domain.callback.VerifyTrialCallbackByProduct;
import com.selvoro.globovendassdk.domain.entity.Environment;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.entity.VendingError;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;
import com.selvoro.globovendassdk.domain.model.VendingSession;
import com.selvoro.globovendassdk.domain.validator.StringValidator;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartInteractor;
import com.selvoro.globovendassdk.features.purchase.abandonedshoppingcart.AbandonedShoppingCartJanitor;
import com.selvoro.globovendassdk.features.user.register.AuthenticationInteractor;
import com.selvoro.globovendassdk.features.user.register.GloboIdSignIn;
import com.selvoro.globovendassdk.features.user.register.GloboIdSignUp;
import com.selvoro.globovendassdk.features.user.register.SignInEntryPoint;
import com.selvoro.globovendassdk.features.user.register.SignInInteractor;
import com.selvoro.globovendassdk.features.user.register.SignUpEntryPoint;
import com.selvoro.globovendassdk.features.user.register.SignUpInteractor;
import com.selvoro.globovendassdk.features.user.store.StoreGloboIdLoggedUserCallback;
import com.selvoro.globovendassdk.presenter.scene.SceneFactory;
import com.selvoro.globovendassdk.presenter.scene.registration.RegistrationActivity;
import com.google.gson.Gson;

import java.util.Date;

import lombok.NonNull;

import org.json.JSONException;

/**
 * Classe responsável por se comunicar com o vendingInteractor.
 */
final public class GloboVendingSdk {

    private static final String TAG = "GloboVendingSdk";

    public static final int RC_PURCHASE = 19999;

    /**
     * Manifest meta-data keys read during initialization; each must be present and non-empty, or
     * sdkInitialize throws IllegalStateException.
     */
    private static final String METADATA_APP_ID = "com.selvoro.vending.sdk.AppId";
    private static final String METADATA_PUBLIC_KEY = "com.selvoro.vending.sdk.PublicKey";
    /**
     * Item types passed to buyProduct and the sign-in and sign-up entry points: the whole buySubs
     * flow uses "subs", while buyInApp uses "inapp".
     */
    private static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";
    private static final String PRODUCT_TYPE_IN_APP = "inapp";

    /**
     * Shared static state: every flow reads these fields, so a later call replaces values an
     * earlier flow still relies on (for example, transactionCallback is overwritten by each
     * buySubs).
     */
    private static String baseUrl;
    /**
     * Read from the manifest by checkInitializationRequiredFields, then handed to
     * VendingInteractor when sdkInitialize builds it.
     */
    private static String publicKey;
    private static String subscriberServiceID;
    private static String appId;
    private static String freeServiceID;
    private static Environment environment;
    /**
     * Set only by resendSavedPurchaseData, on its worker thread, from the interactor's inventory
     * lookup.
     */
    private static Inventory inv;
    private static VendingInteractor vendingInteractor;
    private static SceneFactory sceneFactory;
    private static StorageInteractor storageInteractor;
    /**
     * Host callback for the current flow; sdkInitialize sets a NullNewTranscationCallback, and
     * buySubs and openVendasRegistrationActivity replace it.
     */
    private static EmailTransactionCallback transactionCallback;
    /**
     * Created lazily by openSignUpForm and openSignInForm, or injected through
     * setAuthenticationInteractor.
     */
    private static AuthenticationInteractor authenticationInteractor;
    /**
     * Recreated on every sdkInitialize, which discards any purchases and purchase intention held
     * by the previous session.
     */
    private static VendingSession session;
    /**
     * A null or empty value means no logged-in user (see isUserLoggedIn); buySubs, buyProduct,
     * storeLoggedUserFromGloboId and clearGlbId all overwrite it.
     */
    private static String glbId;
    /**
     * Filled from GloboUser.globoID and sent with the user-state request in getUserState.
     */
    private static String globoId;
    private static AbandonedShoppingCartInteractor abandonoConversaoInteractor;
    /**
     * Read when a resent purchase is accepted, to register the abandoned shopping cart conversion.
     */
    private static Long abandonConversionId;
    private static GloboVendingSdkProxy proxy;
    private static Api api;
    private static InstanceId instanceId;
    private static GloboIDManager globoIDManager;

    public static Long getAbandonConversionId() {
        return abandonConversionId;
    }

    public static void setAbandonConversionId(Long abandonConversionId) {
        GloboVendingSdk.abandonConversionId = abandonConversionId;
    }

    public static String getGlbId() {
        return glbId;
    }

    public static void setGlbId(String glbId) {
        GloboVendingSdk.glbId = glbId;
    }

    public static String getGloboId() {
        return globoId;
    }


    public static AbandonedShoppingCartInteractor getAbandonoConversaoInteractor() {
        return abandonoConversaoInteractor;
    }

    public static Api getApi() {
        return api;
    }

    public static EmailTransactionCallback getTransactionCallback() {
        return transactionCallback;
    }

    public static GloboVendingSdkProxy getProxy() {
        return proxy;
    }

    public static StorageInteractor getStorageInteractor() {
        return storageInteractor;
    }

    @SuppressWarnings("WeakerAccess")
    public static String getAppId() {
        return appId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getFreeServiceID() {
        return freeServiceID;
    }

    @SuppressWarnings("WeakerAccess")
    public static String getSubscriberServiceID() {
        return subscriberServiceID;
    }

    @SuppressWarnings("WeakerAccess")
    public static InstanceId getInstanceId() {
        return instanceId;
    }

    @SuppressWarnings("WeakerAccess")
    public static VendingInteractor getVendingInteractor() {
        return vendingInteractor;
    }

    public static void setAuthenticationInteractor(AuthenticationInteractor authenticationInteractor) {
        GloboVendingSdk.authenticationInteractor = authenticationInteractor;
    }

    @SuppressWarnings("WeakerAccess")
    public static SceneFactory getSceneFactory() {
        return sceneFactory;
    }

    /**
     * Inicializa o kit
     *
     * @param context Contexto
     */
    public static void sdkInitialize(
            @NonNull Context context,
            @NonNull Environment environment,
            @NonNull GloboIDManager globoIDManager,
            @NonNull String freeServiceID,
            @NonNull String subscriberServiceID) throws RemoteException, JSONException, IllegalStateException {
        // Null arguments fail here with NullPointerException before any static field changes;
        // empty service ids are rejected by the next call with IllegalStateException.
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (environment == null) {
            throw new NullPointerException("environment");
        }
        if (globoIDManager == null) {
            throw new NullPointerException("globoIDManager");
        }
        if (freeServiceID == null) {
            throw new NullPointerException("freeServiceID");
        }
        if (subscriberServiceID == null) {
            throw new NullPointerException("subscriberServiceID");
        }
        // Must run before the VendingInteractor is built below, because it loads the publicKey
        // that the constructor receives.
        checkInitializationRequiredFields(context, freeServiceID, subscriberServiceID);

        // The setup result is ignored; billing setup completion has no effect on this class.
        InAppSetupFinishedListener mSetupFinishedListener = new InAppSetupFinishedListener() {
            public void onSetupFinished(InAppResult result) {}
        };

        session = new VendingSession();
        // Resolved before Api and VendingPlatform are created, since both take the base URL.
        GloboVendingSdk.baseUrl = getBaseUrl(context, environment);
        GloboVendingSdk.globoIDManager = globoIDManager;
        GloboVendingSdk.environment = environment;
        GloboVendingSdk.freeServiceID = freeServiceID;
        GloboVendingSdk.subscriberServiceID = subscriberServiceID;
        sceneFactory = new SceneFactory();
        proxy = new GloboVendingSdkProxy();
        storageInteractor = new StorageInteractor();
        transactionCallback = new NullNewTranscationCallback();
        // Each init replaces the collaborators, so objects that kept references to old instances
        // do not see the new ones.
        abandonoConversaoInteractor = new AbandonedShoppingCartInteractor();
        api = new Api(baseUrl, new VendingPlatform(baseUrl));
        instanceId = new InstanceId(context);
        vendingInteractor = new VendingInteractor(context, api, publicKey, mSetupFinishedListener,
                environment, session);
        // Last step, so the session and interactors already exist when the asynchronous GloboID
        // result is delivered.
        globoIDManager.getLoggedUser(context, new StoreGloboIdLoggedUserCallback());
    }

    /**
     * Asks GloboID whether the user may use the subscriber service. If authorized, the host is
     * told the user is a subscriber; if not, the registration activity opens; if the check fails,
     * a generic error screen opens with texts from resources.
     */
    static void checkIfLoggedUserIsSubscriber(final Activity activity, final String itemType,
                                             final String productId, final EmailTransactionCallback callback) {

        globoIDManager.checkIfUserIsAllowedToUseService(activity, subscriberServiceID, new UserServiceAuthorizationCallback() {
            @Override
            public void onAuthorized() {
                Log.d(TAG, "Usuário logado no GloboId possui acesso ao serviço");
                session.getPurchaseWithProductId(productId);
                callback.userIsSubsciber();
            }

            @Override
            public void onNotAuthorized() {
                Log.d(TAG, "Usuário logado no GloboId não possui acesso ao serviço");
                openVendasRegistrationActivity(productId, itemType, activity, callback);
            }

            @Override
            public void onFailure(GloboIDException e) {
                Log.e(TAG, "Aconteceu algum erro ao verificar se o usuário logado no GloboId possui acesso ao serviço",
                        e);
                Resources resources = activity.getResources();
                // Integer.valueOf parses the error-code resource text, so that resource must hold
                // digits or a NumberFormatException is thrown inside the callback.
                InAppError inAppError = new InAppError(
                        Integer.valueOf(resources.getString(R.string.unexpected_error_cod_error)),
                        resources.getString(R.string.error_screen_default_title),
                        resources.getString(R.string.error_screen_default_message),
                        "", " ", "", "");
                sceneFactory.startError(activity, inAppError);
            }
        });
    }

    /**
     * Faz as checagens nos campos obrigatórios e lê o AppId e PublicKey
     * do metadata do manifest
     * @throws IllegalStateException
     */
    private static void checkInitializationRequiredFields(Context context, String freeServiceID,
                                                          String subscriberServiceID) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException("Precisa ser passado na inicializacao da SDK o parâmetro context");
        }
        // StringValidator rejects both null and empty strings, so "" fails the same way as null.
        if (StringValidator.isNullOrEmpty(freeServiceID)) {
            throw new IllegalStateException("Precisa ser passado na inicializacao da SDK o parâmetro freeServiceID");
        }
        if (StringValidator.isNullOrEmpty(subscriberServiceID)) {
            throw new IllegalStateException("Precisa ser passado na inicializacao da SDK o parâmetro subscriberServiceID");
        }
        // A missing package is only logged, so initialization goes on with appId and publicKey
        // unchanged (null on a first init). A manifest without meta-data still throws from
        // getApplicationMetadata.
        try {
            Bundle metadata = getApplicationMetadata(context);
            appId = getValueFromMetadata(metadata, METADATA_APP_ID,
                    "Não foi encontrado a configuração appId");
            publicKey = getValueFromMetadata(metadata, METADATA_PUBLIC_KEY,
                    "Não foi encontrado a configuração publicKey");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Nao foi possível encontrar valor no PackageManager", e);
        }
    }

    /**
     * Copies the GloboID identifiers into the static fields. The person is recorded only when a
     * session exists, which is only after sdkInitialize.
     */
    protected static void storeLoggedUserFromGloboId(GloboUser globoUser) {
        // GloboID hands null when nobody is logged in: there is no user to keep.
        if (globoUser == null) return;
        setGlbId(globoUser.getGlbId());
        setGloboId(globoUser.globoID());

        if (session != null) {
            Person person = new Person(globoUser.getEmail(), globoUser.getName());
            session.setLoggedUser(person);
        }
    }

    /**
     * Compra uma assinatura.
     *
     * @param productId Produto que será assinado
     * @param activity indica a activity que está chamando a função buySubs
     * @param callback Callback do resultado da operação de compra
     */
    public static void buySubs(
            @NonNull String productId,
            @NonNull Activity activity,
            @NonNull EmailTransactionCallback callback) {
        if (productId == null) throw new NullPointerException("idProductStore");
        if (activity == null) throw  new NullPointerException("activity");
        if (callback == null) throw  new NullPointerException("callback");

        // Passing null clears any stored glbId, so the four-argument overload sees no logged-in
        // user and goes straight to findPurchasedProducts, without refreshing the GloboID user.
        buySubs(productId, null, activity, callback);
    }

    /**
     * Compra uma assinatura com usuario ja logado.
     *
     * @param productId Produto que será assinado
     * @param glbId Globo id para usuarios ja logados
     * @param activity indica a activity que está chamando a função buySubs
     * @param transactionCallback Callback do resultado da operação de compra
     */
    public static void buySubs(
            @NonNull String productId,
            @Nullable String glbId,
            @NonNull Activity activity,
            @NonNull EmailTransactionCallback transactionCallback) {

        if (productId == null) throw  new NullPointerException("productId");
        if (activity == null) throw  new NullPointerException("activity");
        if (transactionCallback == null) throw  new NullPointerException("callback");
        // Stored before the login check, so the branch depends on the glbId passed in, not on one
        // left by an earlier call.
        setGlbId(glbId);
        GloboVendingSdk.transactionCallback = transactionCallback;

        // A logged-in user is refreshed from GloboID first, so the session person is current
        // before purchases are checked.
        if (isUserLoggedIn()) {
            storeGloboIdLoggedUserThenFindPurchases(productId, glbId, activity, transactionCallback);
        } else {
            findPurchasedProducts(productId, glbId, activity, transactionCallback);
        }
    }

    private static void storeGloboIdLoggedUserThenFindPurchases(
            @NonNull final String productId,
            @Nullable final String glbId,
            @NonNull final Activity activity,
            @NonNull final EmailTransactionCallback callback) {
        if (productId == null) throw new NullPointerException("productId");
        if (activity == null) throw new NullPointerException("activity");
        if (callback == null) throw new NullPointerException("callback");

        // super.onCompleted runs before findPurchasedProducts, so the base callback's handling of
        // the user happens before the purchase lookup starts.
        globoIDManager.getLoggedUser(activity, new StoreGloboIdLoggedUserCallback(callback) {
            @Override
            public void onCompleted(GloboUser globoUser) {
                super.onCompleted(globoUser);

                findPurchasedProducts(productId, glbId, activity, callback);
            }
        });
    }

    private static void findPurchasedProducts(
            @NonNull final String productId,
            @Nullable final String glbId,
            @NonNull final Activity activity,
            @NonNull final EmailTransactionCallback callback) {
        if (productId == null) throw new NullPointerException("productId");
        if (activity == null) throw new NullPointerException("activity");
        if (callback == null) throw new NullPointerException("callback");

        // On success the flow continues in checkIfPurchaseIsExpired, which looks up the product in
        // the session; a billing failure is wrapped in a VendingError and ends the flow at the
        // host callback.
        vendingInteractor.findPurchasedProducts(activity.getBaseContext(), new FindPurchasedProductsCallback() {
            @Override
            public void onPurchasesFound() {
                checkIfPurchaseIsExpired(productId, glbId, activity, callback);
            }

            @Override
            public void onError(BillingResponse billingResponse) {
                VendingError vendingError = new VendingError(billingResponse);
                callback.transactionFailed(vendingError);
            }
        });
    }

    private static void checkIfPurchaseIsExpired(
            @NonNull final String productId,
            @Nullable final String glbId,
            @NonNull final Activity activity,
            @NonNull final EmailTransactionCallback callback) {
        if (productId == null) throw new NullPointerException("productId");
        if (activity == null) throw new NullPointerException("activity");
        if (callback == null) throw new NullPointerException("callback");


        // A null purchase means the session holds nothing for this product, so the buy flow starts
        // at once; otherwise the API decides whether the purchase is still valid.
        final Purchase purchase = session.getPurchaseWithProductId(productId);
        if (purchase == null) {
            buyProduct(productId, PRODUCT_TYPE_SUBSCRIPTION, activity, glbId, callback);
        } else {
            vendingInteractor.getPurchaseExpiration(productId, purchase.getToken(), new GetPurchaseExpirationCallback() {
                @Override
                public void onGotExpiration(Boolean expired, Date expirationDate) {
                    // The expiry state and date are written onto the session's purchase object,
                    // where startErrorActivityWhenUserHasToken reads the date later.
                    purchase.setExpired(expired);
                    purchase.setExpiryTime(expirationDate);
                    if (expired) {
                        buyProduct(productId, PRODUCT_TYPE_SUBSCRIPTION, activity, glbId, callback);
                    } else {
                        checkIfHasLoginAssociatedWithToken(purchase.getToken(), productId, activity, callback);
                    }
                }

                @Override
                public void onError(String message) {
                    // API errors in this step and in the login lookup both reach the host with
                    // code -7 and the server message.
                    VendingError vendingError = new VendingError(-7, message);
                    callback.transactionFailed(vendingError);
                }
            });
        }
    }

    private static void checkIfHasLoginAssociatedWithToken(String token,
                                                          final String productId, final Activity activity,
                                                          final EmailTransactionCallback callback) {
        // A login found for the token leads to a sign-in error screen, no login leads to a sign-up
        // error screen, and a request error is reported to the host.
        vendingInteractor.checkIfHasLoginAssociatedWithToken(token, new AssociatedLoginConsultCallback() {
            @Override
            public void onAssociatedLoginFound(String associatedEmail) {
                // The purchase is fetched from the session again, and the associated email is
                // stored on it before the screen is built from it.
                Purchase purchase = session.getPurchaseWithProductId(productId);
                purchase.setAssociatedEmail(associatedEmail);
                startErrorActivityWhenUserHasToken(activity, purchase, productId, transactionCallback);
            }

            @Override
            public void onAssociatedLoginNotFound() {
                startErrorActivityWhenUserHasNoEmailAssociated(activity, productId);
            }

            @Override
            public void onError(String message) {
                VendingError vendingError = new VendingError(-7, message);
                callback.transactionFailed(vendingError);
            }
        });
    }

    /**
     * Builds the screen shown when the active purchase already belongs to an account. A missing or
     * empty email ends the flow with error -10. Otherwise a cancelled purchase with a known expiry
     * date gets the message with the email and formatted date, any other purchase gets the message
     * with only the email, and the screen offers sign-in for this product.
     */
    private static void startErrorActivityWhenUserHasToken(
            Activity activity, Purchase purchase, String productId,
            EmailTransactionCallback callback) {
        Resources resources = activity.getResources();
        String email = purchase.getAssociatedEmail();

        if (email == null || email.isEmpty()) {
            String message = resources.getString(R.string.associated_email_error);
            Log.e(GloboVendingSdk.class.getName(), message);
            activity.finish();
            sceneFactory.startError(activity);
            VendingError vendingError = new VendingError(-10, message);
            callback.transactionFailed(vendingError);
        } else {
            InAppError inAppError = new InAppError(
                    Integer.valueOf(resources.getString(R.string.associated_subscription_error_cod)),
                    resources.getString(R.string.associated_subscription_error_title),
                    "",
                    "",
                    "",
                    resources.getString(R.string.associated_subscription_error_btn),
                    "");
            Date expirationDate = purchase.getExpiryTime();
            if (purchase.isCancelled() && expirationDate != null) {
                String expirationDateText = Utils.formatDate(expirationDate);
                String message = resources.getString(R.string.signature_canceled_message, email, expirationDateText);
                inAppError.setMensagemAtendimento(message);
            } else {
                String message = resources.getString(R.string.associated_subscription_error_message, email);
                inAppError.setMensagemAtendimento(message);
            }
            sceneFactory.startError(activity, inAppError, new SignInEntryPoint(productId, PRODUCT_TYPE_SUBSCRIPTION));
        }
    }

    /**
     * Shown when the purchase has no login linked to it; the screen offers sign-up for this
     * product as a subscription.
     */
    private static void startErrorActivityWhenUserHasNoEmailAssociated(Activity activity, String productId) {
        Resources resources = activity.getResources();
        InAppError inAppError = new InAppError(
                Integer.valueOf(resources.getString(R.string.signature_without_login_associated_cod_error)),
                resources.getString(R.string.signature_without_login_associated_title),
                "",
                resources.getString(R.string.signature_without_login_associated_message),
                "",
                resources.getString(R.string.signature_without_login_associated_label_button),
                "");
        sceneFactory.startError(activity, inAppError, new SignUpEntryPoint(productId, PRODUCT_TYPE_SUBSCRIPTION));
    }

    /**
     * Shared by buySubs and buyInApp: with a non-empty glbId the registration activity opens
     * directly; with null or "" the sign-up form opens first.
     */
    private static void buyProduct(
            @NonNull String productId,
            @NonNull String itemType,
            @NonNull Activity activity,
            @Nullable String glbId,
            @NonNull EmailTransactionCallback callback) {
        if (productId == null) throw new NullPointerException("productId");
        if (itemType == null) throw new NullPointerException("itemType");
        if (activity == null) throw new NullPointerException("activity");
        if (callback == null) throw new NullPointerException("callback");

        // Overwrites the shared glbId, so the registration activity receives this value through
        // openVendasRegistrationActivity.
        setGlbId(glbId);

        if (isUserLoggedIn()) {
            openVendasRegistrationActivity(productId, itemType, activity, callback);
        } else {
            openSignUpForm(productId, itemType, activity, callback);
        }
    }


    /**
     * Compra produtos consumiveis.
     *
     * @param productId Produto que será comprado
     * @param activity indica a activity que está chamando a função buyInApp
     * @param glbId Globo id para usuarios ja logados
     * @param callback Callback do resultado da operação de compra
     */
    public static void buyInApp(
            @NonNull final String productId,
            @NonNull final Activity activity,
            @NonNull final String glbId,
            @NonNull final EmailTransactionCallback callback) {
        if (productId == null) throw  new NullPointerException("idProductStore");
        if (activity == null) throw  new NullPointerException("activity");
        // Only null is rejected; an empty glbId is accepted and leads buyProduct to the sign-up
        // form.
        if (glbId == null) throw  new NullPointerException("glbId");
        if (callback == null) throw  new NullPointerException("callback");

        buyProduct(productId, PRODUCT_TYPE_IN_APP, activity, glbId, callback);
    }


    /**
     * Método para tratar o resultado da loja após a conclusão da  compra.
     *
     * @param requestCode Código da operação de conclusão de compra retornado pela loja
     * @param resultCode  Código de resultado da operação da conclusão da compra
     * @param data        Intent com os dados da compra
     */
    public static void handleActivityResult(
            int requestCode,
            int resultCode,
            @NonNull Intent data) {

        if (data == null) {
            throw  new NullPointerException("data");
        }

        // The request and result codes are passed through unchanged; matching them to a purchase
        // is left to VendingInteractor.
        vendingInteractor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirma a alteração de preço de uma assinatura, seja por upgrade, downgrade,
     * crossgrade. A confirmação será sempre feita na loja.
     *
     * @param activity Activity
     * @param productId Novo produto da assinatura atual
     * @throws NullPointerException Se activity, productId ou callback forem nulls
     */
    public static void confirmSubscriptionPriceChange(
            @NonNull Activity activity, @NonNull String productId, @NonNull ConfirmPriceChangeCallback callback) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (productId == null) {
            throw new NullPointerException("productId");
        }

        if (callback == null) {
            throw new NullPointerException("callback");
        }

        vendingInteractor.confirmSubscriptionPriceChange(activity, productId, callback);
    }


    /**
     * Requisita os dados do produto
     *
     * @param productId Identificador do produto
     * @throws NullPointerException O id do produto ou o callback não podem ser nulos
     */
    public static void requestProductData(
            @NonNull String productId, @NonNull RequestProductDataCallback callback) {
        if (productId == null) {
            throw new NullPointerException("productId");
        }

        if (callback == null) {
            throw new NullPointerException("callback");
        }


        vendingInteractor.requestProductData(productId, callback);
    }

    /**
     * Runs on a worker thread. It reads the saved person and payment JSON from shared preferences;
     * if the payment is a complete store receipt it is sent as is, otherwise a payment is rebuilt
     * from the store inventory. Nothing is sent when either value is missing or the inventory has
     * no purchase for the product.
     */
    @Deprecated
    public static void resendSavedPurchaseData(@NonNull final Context context,
                                               @NonNull final String productID) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (productID == null) {
            throw new NullPointerException("productID");
        }

        Log.d(TAG, "init");

        new WorkerThread("BUY-PRODUCT-SUBS-BY-LOCAL-STORE")
                .postTask(new Runnable () {
                    @Override
                    public void run() {
                        if (context != null) {
                            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.file_storage_key), Context.MODE_PRIVATE);
                            if (sharedPref != null) {
                                Log.d(TAG, "sharedPreferences exist");
                                String personStringfied = sharedPref.getString(context.getString(R.string.person_key), null);
                                String paymentStringfied = sharedPref.getString(context.getString(R.string.payment_key), null);
                                Log.d(TAG, "values obtained from sharedPreferences");
                                Log.d(TAG, "person present = " + (personStringfied != null));
                                Log.d(TAG, "payment present = " + (paymentStringfied != null));
                                if (!(personStringfied == null || paymentStringfied == null)) {
                                    Log.d(TAG, "values are not null");
                                    Gson gson = new Gson();
                                    Person person = gson.fromJson(personStringfied, Person.class);
                                    Payment payment = gson.fromJson(paymentStringfied, Payment.class);
                                    // isPaymentReceipt decides whether the stored payment can be
                                    // sent directly or must be rebuilt from the store data.
                                    if (payment != null && isPaymentReceipt(payment)) {

                                        Log.d(TAG, "Payment exists");
                                        requestPurchaseAPI(context, new RegistrationObjRequest(person, payment));

                                    } else {
                                        Log.d(TAG, "Get purchase from inventory, productId = " + productID);
                                        inv = vendingInteractor.inventoryStore(productID);
                                        if (inv != null && inv.getPurchase(productID) != null) {
                                            PurchaseInfo purchaseInfo = inv.getPurchase(productID);
                                            Log.d(TAG, "PurchaseInfo from Google obtained");
                                            // The payment can be null here when its JSON parses to
                                            // null; an empty glbId is then given to the factory.
                                            String globoID = payment == null ? "" : payment.getGlbId();
                                            RegistrationObjRequest registrationObjRequest = vendingInteractor.factory(person, purchaseInfo, globoID);
                                            // Only the payment of the rebuilt request is used; the
                                            // person still comes from shared preferences.
                                            requestPurchaseAPI(context, new RegistrationObjRequest(person, registrationObjRequest.getPayment()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    public static void verifyPriceChangePeriodNotification(@NonNull Activity activity,
                                                           @NonNull PriceChangePeriodCallback callback) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }

        if (callback == null) {
            throw new NullPointerException("callback");
        }

        vendingInteractor.verifyPriceChangePeriodNotification(activity, callback);
    }

    /**
     * Libera recursos da interoperabilidade
     */
    public static void dispose() {
        vendingInteractor.dispose();
    }

    /**
     * An empty string counts as logged out, so later buy calls open the sign-up form.
     */
    public static void clearGlbId() {
        setGlbId("");
    }

    /**
     * Both null and "" mean logged out.
     */
    static boolean isUserLoggedIn() {
        return !StringValidator.isNullOrEmpty(getGlbId());
    }

    /**
     * Replaces the shared callback first, so screens reached from the registration activity report
     * to the caller of this flow; the product, item type and current glbId travel as intent
     * extras.
     */
    static void openVendasRegistrationActivity(String productId, String itemType, Activity activity, EmailTransactionCallback emailTransactionCallback) {
        GloboVendingSdk.transactionCallback = emailTransactionCallback;
        Intent intent = new Intent(activity.getBaseContext(), RegistrationActivity.class);
        intent.putExtra(RegistrationActivity.TAG_PRODUCT_STORE, productId);
        intent.putExtra(RegistrationActivity.TAG_ITEM_TYPE, itemType);
        intent.putExtra(RegistrationActivity.TAG_USER_GLBID, getGlbId());
        activity.startActivity(intent);
    }


    /**
     * The intention goes into the session before the trial check, because createSubscription,
     * buyGoogleInAppSubs and queryPurchaseAndProvisionService all read it back from there.
     */
    static void buyProductAndProvideBlockedService(String productId, Person person, final RegistrationActivity activity) {
        final PurchaseIntention purchaseIntention = new PurchaseIntention(productId, GloboVendingSdk.glbId, person);
        session.setPurchaseIntention(purchaseIntention);

        verifyIfTrialIsEnabled(activity, productId, person, purchaseIntention);
    }

    /**
     * The trial result from the interactor is passed unchanged to createSubscription for the API
     * request.
     */
    static void verifyIfTrialIsEnabled(final RegistrationActivity activity, final String productId, final Person person, final PurchaseIntention purchaseIntention) {
        VerifyTrialCallbackByProduct verifyTrialCallbackByProduct = new VerifyTrialCallbackByProduct(activity, sceneFactory, purchaseIntention, transactionCallback) {
            @Override
            public void continueFlowWithTrial(Boolean isTrialAvailable) {
                createSubscription(productId, isTrialAvailable, person, activity, purchaseIntention);
            }
        };
        vendingInteractor.verifyTrialByProductId(activity, productId, verifyTrialCallbackByProduct);
    }

    /**
     * Used when the registration state is restored: after the trial check it either provisions an
     * existing purchase or shows the finished-registration screen.
     */
    static void verifyTrialForStateRestoration(final Activity activity, String productId, PurchaseIntention purchaseIntention, final boolean jumpToProvision) {
        VerifyTrialCallbackByProduct verifyTrialCallbackByProduct = new VerifyTrialCallbackByProduct(activity, sceneFactory, purchaseIntention, transactionCallback) {
            @Override
            public void continueFlowWithTrial(Boolean isTrialAvailable) {
                // isTrialAvailable is not used here. jumpToProvision alone decides between
                // provisioning an existing purchase and the state screen, whose pay button
                // relaunches the store flow.
                if (jumpToProvision) {
                    queryPurchaseAndProvisionService(activity);
                } else {
                    activity.finish();
                    sceneFactory.startFinishedRegistration(activity, false);
                }
            }
        };
        vendingInteractor.verifyTrialByProductId(activity, productId, verifyTrialCallbackByProduct);
    }

    /**
     * Cria a assinatura na API de vendas e, em caso de sucesso, leva à tela de estado que inicia a compra na loja.
     */
    private static void createSubscription(String productId,
                                           Boolean isTrialAvailable,
                                           final Person person,
                                           final RegistrationActivity activity,
                                           final PurchaseIntention purchaseIntention) {
        // The person's opt-in value and the trial flag go with the request; on success the flow
        // moves to the state screen instead of starting the store purchase here.
        vendingInteractor.createSubscription(person, person.getGloboOpt(), productId, isTrialAvailable, new CreateSubscriptionCallback() {

            @Override
            public void onCreateSubscription(Long assinaturaId) {
                // The subscription id must be on the intention before buyGoogleInAppSubs reads the
                // intention from the session. The local record is saved before the store purchase
                // starts, from the pay button of the state screen that replaces the form.
                purchaseIntention.setAssinaturaId(assinaturaId);
                storageInteractor.saveLocalRecord(new RegistrationObjRequest(person, new Payment(glbId)), activity.getBaseContext());
                activity.finish();
                sceneFactory.startFinishedRegistration(activity, false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.e(TAG, String.format("Error em buyProductAndProvideBlockedService"));
                activity.onRequestFinish();
                // A null error response falls back to the activity's default error view; otherwise
                // every server field is shown, with the appendix hidden.
                if (errorResponse != null) {
                    activity.onError(
                            errorResponse.getTitle(),
                            errorResponse.getDescription(),
                            errorResponse.getMessage(),
                            errorResponse.getErrorCode(),
                            errorResponse.getButtonLabel(),
                            errorResponse.getUrl(), AppendixVisiblityWhenUnavailable.HIDE);
                } else {
                    activity.onError();
                }
            }
        });
    }

    /**
     * Chains two callbacks: InitialUserStateCallback handles the user-state reply and holds the
     * ValidProductCallback for the product check. The request itself is sent with globoId, while
     * the callbacks receive glbId.
     */
    static void getUserState(final String productId, final RegistrationActivity activity) {
        ValidProductCallback validProductCallback = new ValidProductCallback(productId, glbId, activity);
        InitialUserStateCallback initialUserStateCallback = new InitialUserStateCallback(activity, sceneFactory, session,
                productId, glbId, validProductCallback);
        vendingInteractor.requestUserState(globoId, productId, initialUserStateCallback);
    }

    /**
     * Requires a purchase intention in the session, set earlier by
     * buyProductAndProvideBlockedService. If that intention has no person, the activity is closed
     * and a generic error screen is shown instead of starting the store flow.
     */
    static void buyGoogleInAppSubs(Activity activity) {
        final PurchaseIntention purchaseIntention = session.getPurchaseIntention();
        if (purchaseIntention.getPerson() == null) {
            String message = "Person null em buyGoogleInAppSubs";
            Log.e(GloboVendingSdk.class.getName(), message);
            activity.finish();
            sceneFactory.startError(activity);
            return;
        }
        final Person person = purchaseIntention.getPerson();
        final String productId = purchaseIntention.getProductId();
        vendingInteractor.launchSubsPurchaseFlow(activity, purchaseIntention, new OnBuyProductCallback(activity, person, productId));
    }

    /**
     * Provisions the purchase the session holds for the intention's product, sending the
     * subscription id and trial flag saved on the intention; results go to the shared
     * transactionCallback.
     */
    static void queryPurchaseAndProvisionService(final Activity activity) {
        PurchaseIntention purchaseIntention = session.getPurchaseIntention();
        String productId = purchaseIntention.getProductId();
        Purchase purchase = session.getPurchaseWithProductId(productId);

        vendingInteractor.provisionService(activity, purchase, purchaseIntention.getAssinaturaId(),
                purchaseIntention.getIsTrialPeriod(), transactionCallback);
    }

    /**
     * Every environment other than PROD counts as debug, for example QA01 or MOCK_NETWORK.
     */
    static Boolean isDebugEnvironment() {
        return environment != Environment.PROD;
    }

    /**
     * Only the free service id is checked; the subscriber id does not affect the result.
     */
    static boolean hasServiceId() {
        return !StringValidator.isNullOrEmpty(freeServiceID);
    }

    /**
     * Purchases with an empty Person. The activity passed in must implement RegistrationView,
     * because every callback branch casts it. Failures and cancellations are forwarded to the
     * shared transactionCallback, while a completed purchase or an existing subscriber only ends
     * the loading state.
     */
    static void proceedPaymentByPass(String productType, final Activity activity) {
        Person mockPerson = new Person();

        BuyProductTransactionCallback buyProductCallback = new BuyProductTransactionCallback() {
            @Override
            public void saveTransactionLocal(RegistrationObjRequest objRequest) {
                // Not used
            }

            @Override
            public void deleteTransactionLocal(RegistrationObjRequest objRequest) {
                // Not used
            }

            @Override
            public void transactionPurchased(Receipt receipt) {
                ((RegistrationView) activity).onRequestFinish();
            }

            @Override
            public void userIsSubsciber() {
                ((RegistrationView) activity).onRequestFinish();
            }

            @Override
            public void transactionFailed(VendingError error) {
                transactionCallback.transactionFailed(error);
                ((RegistrationView) activity).onRequestFinish();
                activity.finish();
            }

            public void transactionCancelled() {
                transactionCallback.transactionCancelled();
                ((RegistrationView) activity).onRequestFinish();
            }

            @Override
            public void onLoadPurchase() {
                // Not used
            }
        };

        vendingInteractor.buyProductByPass(productType, PRODUCT_TYPE_SUBSCRIPTION, getGlbId(), mockPerson, activity, buyProductCallback);
    }

    /**
     * Valida se o payment possui os dados completos de um receipt da loja.
     */
    private static boolean isPaymentReceipt(Payment payment) {
        // A receipt needs a token, order and store product, a payment state from 0 to 2 inclusive
        // and a positive time. For example, a state of 3 or a time of 0 returns false, which sends
        // resendSavedPurchaseData down the inventory path.
        return payment.getPaymentToken() != null &&
                payment.getPaymentOrder() != null &&
                payment.getPaymentState() >= 0 &&
                payment.getPaymentState() <= 2 &&
                payment.getStoreProduct() != null &&
                payment.getPaymentTime() > 0;
    }

    /**
     * A blocking request, reached from the worker thread of resendSavedPurchaseData. ACCEPTED
     * deletes the local record and registers the abandoned cart, and CONFLICT also deletes it
     * because the token is already known to the API. FORBIDDEN, any other code and any exception
     * leave the record in place for a later resend.
     */
    private static void requestPurchaseAPI(Context ctx, RegistrationObjRequest registrationObjRequest) {
        try {
            int httpResult = vendingInteractor.provisionPurchase(ctx, registrationObjRequest);
            switch (httpResult) {
                case Api.ACCEPTED:
                    Log.i(TAG, "HTTP RESULT CODE: [" + httpResult + "] - Requisicao entregue a API de vendas!");
                    storageInteractor.deleteLocalRecord(ctx);
                    getProxy().registerAbandonedShoppingCart(ctx, registrationObjRequest.getPerson(), registrationObjRequest.getPayment().getPaymentOrder(), getAbandonConversionId(),
                            registrationObjRequest.getPayment().getStoreProduct(), new AbandonedShoppingCartJanitor());
                    break;
                case Api.FORBIDDEN:
                    Log.i(TAG, "HTTP RESULT CODE: [" + httpResult + "] - GlbId expirado!");
                    break;
                case Api.CONFLICT:
                    Log.i(TAG, "HTTP RESULT CODE: [" + httpResult + "] - Token de compra ja existe na API de vendas!");
                    storageInteractor.deleteLocalRecord(ctx);
                    break;
                default:
                    Log.i(TAG, "HTTP RESULT CODE: [" + httpResult + "]");
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error ao requisitar Purchases", e);
        }
    }

    /**
     * String.valueOf turns non-string meta-data, such as a number, into text. A missing key and an
     * empty value throw the same IllegalStateException with the given message.
     */
    private static String getValueFromMetadata(Bundle metadata, String metadataName, String errorMessage)
            throws IllegalStateException {
        Object value = metadata.get(metadataName);
        if (value == null) {
            throw new IllegalStateException(errorMessage);
        }
        String stringValue = String.valueOf(value);

        if (StringValidator.isNullOrEmpty(stringValue)) {
            throw new IllegalStateException(errorMessage);
        }

        return stringValue;
    }

    /**
     * A manifest without any meta-data throws IllegalStateException, which is not caught by
     * checkInitializationRequiredFields and so escapes sdkInitialize.
     */
    private static Bundle getApplicationMetadata(@NonNull Context context) throws PackageManager.NameNotFoundException {
        if (context == null) {
            throw new NullPointerException("context");
        }
        ApplicationInfo applicationInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        if (applicationInfo.metaData == null) {
            throw new IllegalStateException(
                    "Não foi encontrado as configurações appId ou publicKey do arquivo manifesto");
        }

        return applicationInfo.metaData;
    }

    /**
     * Maps each environment to its base-URL string resource, so changing a URL only needs the
     * resource.
     */
    private static String getBaseUrl(Context context, Environment environment) {
        Resources res = context.getResources();
        int resourceId;
        switch (environment) {
            case PROD:
                resourceId = R.string.vending_base_url_prod;
                break;
            case DEV:
                resourceId = R.string.vending_base_url_dev;
                break;
            case QA:
                resourceId = R.string.vending_base_url_qa;
                break;
            case QA01:
                resourceId = R.string.vending_base_url_qa01;
                break;
            case LOCAL:
                resourceId = R.string.vending_base_url_local;
                break;
            case MOCK_NETWORK:
                resourceId = R.string.vending_base_url_mock;
                break;
            default:
                throw new IllegalStateException("Invalid environment: " + GloboVendingSdk.environment);
        }
        return res.getString(resourceId);
    }

    /**
     * Reuses an existing SignUpInteractor and creates a new one only when none exists or the
     * current one is a SignInInteractor. An interactor of another type injected through
     * setAuthenticationInteractor is kept as it is.
     */
    static void openSignUpForm(@NonNull String productId,
                               @NonNull String itemType,
                               @NonNull Activity activity,
                               @NonNull EmailTransactionCallback emailTransactionCallback) {
        if (productId == null) throw new NullPointerException("productId");
        if (itemType == null) throw new NullPointerException("itemType");
        if (activity == null) throw new NullPointerException("activity");
        if (emailTransactionCallback == null) throw new NullPointerException("callback");

        if (authenticationInteractor == null || authenticationInteractor instanceof SignInInteractor) {
            GloboIdSignUp globoIdSignUp = new GloboIdSignUp(activity, globoIDManager);
            setAuthenticationInteractor(new SignUpInteractor(globoIdSignUp, freeServiceID));
        }

        SignUpOutput signUpOutput = new SignUpOutput(productId, itemType, activity, emailTransactionCallback);
        authenticationInteractor.showAuthenticationForm(signUpOutput);
    }

    /**
     * Mirror of openSignUpForm: the sign-in interactor replaces a missing or sign-up interactor,
     * and both forms receive the same SignUpOutput for the result.
     */
    static void openSignInForm(@NonNull String productId,
                               @NonNull String itemType,
                               @NonNull Activity activity,
                               @NonNull EmailTransactionCallback emailTransactionCallback) {
        if (productId == null) throw new NullPointerException("productId");
        if (itemType == null) throw new NullPointerException("itemType");
        if (activity == null) throw new NullPointerException("activity");
        if (emailTransactionCallback == null) throw new NullPointerException("callback");

        if (authenticationInteractor == null || authenticationInteractor instanceof SignUpInteractor) {
            GloboIdSignIn globoIdSignIn = new GloboIdSignIn(activity, globoIDManager);
            setAuthenticationInteractor(new SignInInteractor(globoIdSignIn, freeServiceID));
        }
        SignUpOutput signUpOutput = new SignUpOutput(productId, itemType, activity, emailTransactionCallback);
        authenticationInteractor.showAuthenticationForm(signUpOutput);
    }

    /**
     * Written from the GloboID user and read by getUserState for the user-state request.
     */
    static void setGloboId(String globoId) {
        GloboVendingSdk.globoId = globoId;
    }
}
