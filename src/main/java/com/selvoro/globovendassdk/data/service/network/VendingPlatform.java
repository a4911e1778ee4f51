/*
 * Wraps the vending platform's REST API and turns each HTTP outcome into either a return value, an
 * unchecked exception, or a call on a caller-supplied callback. The first three public methods run
 * the request on the calling thread with execute(). The remaining methods enqueue the request and
 * map status codes to callback methods inside anonymous Retrofit callbacks. All requests go
 * through the shared api field. The create-subscription and verify-signature paths also decode
 * error bodies with errorResponseConverter. Both fields are set once in the constructor and never
 * reassigned.
 */
package com.selvoro.globovendassdk.data.service.network;

import android.support.annotation.NonNull;
import android.util.Log;

import com.selvoro.globovendassdk.Person;
import com.selvoro.globovendassdk.data.service.network.callback.AssociatedLoginConsultCallback;
import com.selvoro.globovendassdk.data.service.network.callback.CreateSubscriptionCallback;
import com.selvoro.globovendassdk.data.service.network.callback.GetPurchaseExpirationCallback;
import com.selvoro.globovendassdk.data.service.network.callback.ProvisionServiceCallback;
import com.selvoro.globovendassdk.data.service.network.callback.VerifySignatureCallback;
import com.selvoro.globovendassdk.data.service.network.exception.UserNotFoundException;
import com.selvoro.globovendassdk.data.service.network.exception.VendingPlatformException;
import com.selvoro.globovendassdk.data.service.network.input.AssociatedLoginConsultInput;
import com.selvoro.globovendassdk.data.service.network.input.CreateSubscriptionInput;
import com.selvoro.globovendassdk.data.service.network.input.GetPurchaseInput;
import com.selvoro.globovendassdk.data.service.network.input.ProductsInput;
import com.selvoro.globovendassdk.data.service.network.input.ProvisionServiceInput;
import com.selvoro.globovendassdk.data.service.network.input.PurchaseInput;
import com.selvoro.globovendassdk.data.service.network.input.VerifyPriceChangeInput;
import com.selvoro.globovendassdk.data.service.network.mapper.CreateSubscriptionMapper;
import com.selvoro.globovendassdk.data.service.network.mapper.ProvisionServiceMapper;
import com.selvoro.globovendassdk.data.service.network.response.AssociatedLoginResponse;
import com.selvoro.globovendassdk.data.service.network.response.AvailableProductResponse;
import com.selvoro.globovendassdk.data.service.network.response.ComplementaryFieldsResponse;
import com.selvoro.globovendassdk.data.service.network.response.CreateSubscriptionResponse;
import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;
import com.selvoro.globovendassdk.data.service.network.response.PersonResponse;
import com.selvoro.globovendassdk.data.service.network.response.PurchaseResponse;
import com.selvoro.globovendassdk.data.service.network.response.UserPeriodNotificationResponse;
import com.selvoro.globovendassdk.data.service.network.response.UserStateResponse;
import com.selvoro.globovendassdk.domain.callback.UserStateCallback;
import com.selvoro.globovendassdk.domain.entity.Purchase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VendingPlatform {

    private static final String TAG = "VendingPlatform";

    /**
     * Either generated by Retrofit from VendingPlatformApi or supplied through the package-private
     * constructor.
     */
    private VendingPlatformApi api;
    /**
     * Decodes non-success response bodies into ErrorResponse. It is assigned only when the
     * constructor builds its own Retrofit instance, so it uses the same converter setup as success
     * bodies; with an injected api it stays null.
     */
    private Converter<ResponseBody, ErrorResponse> errorResponseConverter;

    /**
     * Always builds a new Retrofit client for baseUrl, because the null api takes the build branch
     * below.
     */
    public VendingPlatform(String baseUrl) {
        this(baseUrl, null);
    }

    /**
     * Package-private so code in this package can supply its own VendingPlatformApi. In that case
     * baseUrl is ignored and no Retrofit instance or error converter is created.
     */
    VendingPlatform(String baseUrl, VendingPlatformApi api) {
        if (api == null) {
            Retrofit retrofit = GloboRetrofitBuilder.build(baseUrl);
            // Asks the Retrofit instance for the converter it would use for an ErrorResponse
            // return type, so error bodies are parsed the same way as normal responses.
            errorResponseConverter = retrofit.responseBodyConverter(ErrorResponse.class, ErrorResponse.class.getAnnotations
                    ());
            this.api = retrofit.create(VendingPlatformApi.class);
        } else {
            this.api = api;
        }
    }

    /**
     * Blocks the calling thread. On a non-2xx status Retrofit's body() is null, so callers get
     * null rather than an exception; only transport failures surface as IOException.
     */
    public List<AvailableProductResponse> verifyProducts(ProductsInput productsInput) throws IOException {
        return api.verifyProducts(productsInput).execute().body();
    }

    /**
     * Same blocking pattern as verifyProducts: null on non-2xx status, IOException on transport
     * failure.
     */
    public ComplementaryFieldsResponse complementaryFieldsByProduct(String productSkuId) throws IOException {
        return api.complementaryFieldsByProduct(productSkuId).execute().body();
    }

    /**
     * Blocking call that converts every failure into an unchecked exception. A 404 becomes
     * UserNotFoundException and any other non-2xx becomes VendingPlatformException, both carrying
     * the status code and the raw error body text. I/O errors become VendingPlatformException with
     * only the message. The method declares no throws clause, so both exception types must be
     * unchecked, and the catch below does not intercept them.
     */
    public PersonResponse requestUserData(String glbId) {
        try {
            Response<PersonResponse> response = api.requestUserData(glbId).execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                // Reading the error body can itself throw IOException. That exception is caught
                // below and rewrapped, losing the status code.
                String errorBody = response.errorBody().string();
                // 404 is checked before the generic branch so callers can tell a missing user
                // apart from other server errors.
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new UserNotFoundException(code, errorBody);
                }
                throw new VendingPlatformException(code, errorBody);
            }
            return response.body();
        } catch (IOException e) {
            throw new VendingPlatformException(e.getMessage());
        }
    }

    /**
     * Asynchronous; exactly one callback method runs per request. A 2xx response inspects the
     * saved recovery point, a 404 means the user has no saved state and starts the stateless
     * workflow, and any other status reports InAppError.DEFAULT_ERROR.
     */
    public void requestUserState(String globoId, String skuProductId, final UserStateCallback callback) {
        api.requestUserState(globoId, skuProductId).enqueue(new Callback<UserStateResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserStateResponse> call, @NonNull Response<UserStateResponse> response) {
                if (response.isSuccessful()) {
                    fireCallbackBasedOnUserState(response.body());
                } else if (response.code() == 404) {
                    callback.executeWorkflowUserWithoutState();
                } else {
                    callback.onError(InAppError.DEFAULT_ERROR);
                }
            }

            // Resumes the saved workflow, with the signature id, only when the recovery point is
            // FINISHED_COMPLEMENTARY_FORM; any other point restarts without state. A null body or
            // null recovery point throws NullPointerException here. The catch turns that into an
            // onError call instead of crashing the callback thread.
            private void fireCallbackBasedOnUserState(UserStateResponse body) {
                try {
                    if (body.getRecoveryPoint().equals(UserStateResponse.RecoveryPoint.FINISHED_COMPLEMENTARY_FORM)) {
                        callback.executeWorkflowUserWithState(body.getSignatureId());
                    } else {
                        callback.executeWorkflowUserWithoutState();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Requisição de Estado foi sucesso, mas tivemos um erro ao processar o retorno", e);
                    callback.onError(new InAppError(e));
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserStateResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Error durante recuperar estado do usuário", t);
                callback.onError(new InAppError(t));
            }
        });
    }

    /**
     * Only a 401 is treated as an invalid signature. Every other status, including other 4xx and
     * 5xx codes, calls onComplete, and so does a network failure, so the purchase flow continues
     * unless the server explicitly rejects the signature.
     */
    public void verifySignature(PurchaseInput request, final VerifySignatureCallback callback) {
        api.verifySignature(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                    // convertErrorBody returns an empty ErrorResponse instead of throwing, so
                    // onInvalidSignature always receives an object.
                    callback.onInvalidSignature(VendingPlatform.this.convertErrorBody(response));
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "Erro durante a validacao de Google", t);
                // A failed verification request is treated the same as a successful one.
                callback.onComplete();
            }
        });
    }

    /**
     * Hands the caller's Retrofit callback straight to enqueue, so status-code handling is
     * entirely the caller's job.
     */
    public void verifyUserPeriodNotification(VerifyPriceChangeInput verifyPriceChange, Callback<List<UserPeriodNotificationResponse>> callback) {
        api.verifyUserPeriodNotification(verifyPriceChange).enqueue(callback);
    }

    /**
     * Fire-and-forget: the outcome is only logged. onResponse runs for any HTTP status, so
     * "Signature OK" is also logged for error responses.
     */
    public void acceptedPriceChanged(String request) {
        api.acceptedPriceChanged(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                Log.i(TAG, "Signature OK");
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Log.i(TAG, "Signature not verified");
            }
        });
    }

    /**
     * Builds the query from globoId and productSkuId, then reports either the expiry flag plus
     * date, or a message string.
     */
    public void getPurchaseExpiration(String globoId, String productSkuId, final GetPurchaseExpirationCallback callback) {
        GetPurchaseInput getPurchase = new GetPurchaseInput(globoId, productSkuId);
        api.getPurchase(getPurchase).enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                // Success requires exactly 200, a body, and a non-null expiry flag; any other
                // combination falls to the error branch with the HTTP reason phrase.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().isExpired() != null) {
                    try {
                        // The Long is unboxed by the Date constructor, so a null expiry time
                        // throws NullPointerException and is reported by the catch below. A value
                        // of 0 would give the epoch date.
                        Long expirationTimeMillis = response.body().getExpiryTimeMillis();
                        Date expirationDate = new Date(expirationTimeMillis);
                        callback.onGotExpiration(response.body().isExpired(), expirationDate);
                    } catch (Exception e) {
                        Log.e(TAG, "Erro ao deserializar a data de expiracao de uma Purchase");
                        callback.onError("Erro ao deserializar a data de expiracao de uma Purchase");
                    }

                } else {
                    Log.e(TAG, "Erro ao buscar informações da purchase");
                    callback.onError("Erro ao buscar informações da purchase. " + response.message());
                }
            }

            @Override
            public void onFailure(Call<PurchaseResponse> call, Throwable t) {
                Log.e(TAG, "Erro ao buscar informações da purchase", t);
                callback.onError("Erro ao buscar informações da purchase. " + t.getMessage());
            }
        });
    }

    public void checkIfHasLoginAssociatedWithToken(String purchaseToken, final AssociatedLoginConsultCallback callback) {
        AssociatedLoginConsultInput getAssociatedLoginConsultInput = new AssociatedLoginConsultInput(purchaseToken);
        // Three outcomes: an email found, no login associated, or an error.
        api.checkIfHasLoginAssociatedWithToken(getAssociatedLoginConsultInput).enqueue(new Callback<AssociatedLoginResponse>() {
            @Override
            public void onResponse(Call<AssociatedLoginResponse> call, Response<AssociatedLoginResponse> response) {
                // A 200 response whose body or email is null is not treated as "not found"; it
                // falls through to the error branch.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && response.body().getEmail() != null) {
                    callback.onAssociatedLoginFound(response.body().getEmail());
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onAssociatedLoginNotFound();
                } else {
                    Log.e(TAG, "Erro ao buscar login associado ao token. " + response.message());
                    callback.onError("Erro ao buscar login associado ao token. " + response.message());
                }
            }

            @Override
            public void onFailure(Call<AssociatedLoginResponse> call, Throwable t) {
                Log.e(TAG, "Erro ao buscar login associado ao token", t);
                callback.onError("Erro ao buscar login associado ao token. " + t.getMessage());
            }
        });
    }

    public void createSubscription(Person person,
                                   boolean optInGlobo,
                                   String productId,
                                   boolean trialPeriod,
                                   final CreateSubscriptionCallback callback) {
        // CreateSubscriptionMapper builds the request body from the person, the opt-in flag, the
        // product id and the trial flag.
        CreateSubscriptionInput createSubscription = CreateSubscriptionMapper.map(person, optInGlobo, productId, trialPeriod);
        api.createSubscription(createSubscription).enqueue(new Callback<CreateSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CreateSubscriptionResponse> call, Response<CreateSubscriptionResponse> response) {
                // Success requires 201 Created with a subscription id; a 200 or a 201 without an
                // id goes to the error branch.
                if (response.code() == HttpURLConnection.HTTP_CREATED && response.body() != null && response.body().getAssinaturaId() != null) {
                    callback.onCreateSubscription(response.body().getAssinaturaId());
                } else {
                    try {
                        // Uses the shared converter to decode the server's error body; onError
                        // receives the parsed ErrorResponse.
                        ErrorResponse errorResponse = errorResponseConverter.convert(response.errorBody());
                        callback.onError(errorResponse);
                    } catch (Exception e) {
                        Log.e(TAG, "Create-subscription: Erro durante converter um body de erro da API", e);
                        // Conversion failures and network failures both pass null to onError, so
                        // the callback must accept a null ErrorResponse.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateSubscriptionResponse> call, Throwable t) {
                Log.e(TAG, "Erro durante a criação de assinatura", t);
                callback.onError(null);
            }
        });
    }

    /**
     * Both guards run before any request is made. If either assinaturaId or isFreeTrial is null,
     * the callback gets onError and the method returns without calling the API.
     */
    public void provisionService(Purchase purchase, Long assinaturaId, Boolean isFreeTrial, final ProvisionServiceCallback provisionServiceCallback) {
        if (assinaturaId == null) {
            String errorMessage = "Provision service cannot occur, because assinaturaId is not obtained";
            Log.e(TAG, errorMessage);
            provisionServiceCallback.onError(errorMessage);
            return;
        }
        if (isFreeTrial == null) {
            String errorMessage = "Provision service cannot occur, because isTrialEnabled is not obtained";
            Log.e(TAG, errorMessage);
            provisionServiceCallback.onError(errorMessage);
            return;
        }

        ProvisionServiceInput provisionService = ProvisionServiceMapper.map(purchase, assinaturaId, isFreeTrial);
        api.provisionService(provisionService).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only exactly 200 counts as provisioned; other 2xx codes such as 204 are reported
                // as errors with the reason phrase.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    provisionServiceCallback.onProvisionService();
                } else {
                    // %d takes the int status and %s the reason phrase, for example "Erro durante
                    // o provisionamento do servico: 500 - Internal Server Error".
                    Log.e(TAG, String.format("Erro durante o provisionamento do servico: %d - %s", response.code(), response.message()));
                    provisionServiceCallback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "Erro durante o provisionamento do servico:", t);
                provisionServiceCallback.onError(t.getMessage());
            }
        });
    }

    /**
     * Fire-and-forget with no callback. onResponse logs success for any HTTP status, so error
     * statuses are not distinguished.
     */
    public void removeProductFromSignature(String skuProductId, Long assinaturaId) {
        api.removeProductFromSignature(skuProductId, assinaturaId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "Product removed from signature.");

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "Failed removing product from signature.");

            }
        });
    }

    /**
     * Never propagates an exception. Any failure while decoding the body, including from the
     * converter or a missing body, yields an empty ErrorResponse built through its builder.
     */
    private ErrorResponse convertErrorBody(@NonNull Response<?> response) {
        try {
            return errorResponseConverter.convert(response.errorBody());
        } catch (Exception e) {
            Log.e(TAG, "Error durante converter um body de erro da API", e);
            return ErrorResponse.builder().build();
        }
    }

}
