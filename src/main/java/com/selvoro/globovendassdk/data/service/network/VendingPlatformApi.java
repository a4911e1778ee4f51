/*
 * Declares the vending platform's HTTP endpoints for Retrofit; VendingPlatform creates the
 * implementation from this interface and maps each call's status codes to its own results. Each
 * method's annotation fixes the HTTP verb and path, and its parameters become the JSON body, path
 * segments or query string. Because every path starts with "/", Retrofit resolves it against the
 * host root of the base URL, so any path segment in that base URL is dropped.
 */
package com.selvoro.globovendassdk.data.service.network;

import com.selvoro.globovendassdk.data.service.network.input.AssociatedLoginConsultInput;
import com.selvoro.globovendassdk.data.service.network.input.CreateSubscriptionInput;
import com.selvoro.globovendassdk.data.service.network.input.GetPurchaseInput;
import com.selvoro.globovendassdk.data.service.network.input.ProductsInput;
import com.selvoro.globovendassdk.data.service.network.input.ProvisionServiceInput;
import com.selvoro.globovendassdk.data.service.network.input.PurchaseInput;
import com.selvoro.globovendassdk.data.service.network.input.VerifyPriceChangeInput;
import com.selvoro.globovendassdk.data.service.network.response.AssociatedLoginResponse;
import com.selvoro.globovendassdk.data.service.network.response.AvailableProductResponse;
import com.selvoro.globovendassdk.data.service.network.response.ComplementaryFieldsResponse;
import com.selvoro.globovendassdk.data.service.network.response.CreateSubscriptionResponse;
import com.selvoro.globovendassdk.data.service.network.response.PersonResponse;
import com.selvoro.globovendassdk.data.service.network.response.PurchaseResponse;
import com.selvoro.globovendassdk.data.service.network.response.UserPeriodNotificationResponse;
import com.selvoro.globovendassdk.data.service.network.response.UserStateResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can obtain or implement it.
 */
interface VendingPlatformApi {

    @POST("/inapp-product/elegibles")
    Call<List<AvailableProductResponse>> verifyProducts(@Body ProductsInput productsInput);

    /**
     * Retrofit URL-encodes the SKU before substituting it into {sku_product_id}.
     */
    @GET("/inapp-product/{sku_product_id}/fields")
    Call<ComplementaryFieldsResponse> complementaryFieldsByProduct(@Path("sku_product_id") String productSkuId);

    @GET("/user/glbid/{glbId}")
    Call<PersonResponse> requestUserData(@Path("glbId") String glbId);

    /**
     * encoded = true inserts both query values as given, without URL encoding, so ids containing
     * characters such as "&" or spaces must already be encoded by the caller.
     */
    @GET("/inapp-purchase/controle-estado")
    Call<UserStateResponse> requestUserState(@Query(value = "globoId", encoded = true) String globoId, @Query(value = "skuProductId", encoded = true) String productSkuId);

    /**
     * Returns Void because only the status code matters; VendingPlatform checks it for 401.
     */
    @POST("/in-app-purchase/verify-valid-signature")
    Call<Void> verifySignature(@Body PurchaseInput request);

    @POST("/user/verify-price-change")
    Call<List<UserPeriodNotificationResponse>> verifyUserPeriodNotification(@Body VerifyPriceChangeInput verifyPriceChange);

    /**
     * The raw String is serialized as the request body by whichever converter the Retrofit
     * instance registers.
     */
    @PUT("/user/accepted-price-changed")
    Call<Void> acceptedPriceChanged(@Body String request);

    @POST("/inapp-purchase/query-subscription")
    Call<PurchaseResponse> getPurchase(@Body GetPurchaseInput getPurchase);

    @POST("/user/consulta-login-email-por-token")
    Call<AssociatedLoginResponse> checkIfHasLoginAssociatedWithToken(@Body AssociatedLoginConsultInput request);

    @POST("/inapp-purchase/create-subscription")
    Call<CreateSubscriptionResponse> createSubscription(@Body CreateSubscriptionInput createSubscription);

    @POST("/inapp-purchase/provision")
    Call<Void> provisionService(@Body ProvisionServiceInput provisionService);

    /**
     * Both path values are substituted into the URL; the Long id becomes its decimal string, for
     * example 42 gives ".../signature/42".
     */
    @DELETE("/inapp-product/{sku_product_id}/signature/{assinatura_id}")
    Call<Void> removeProductFromSignature(@Path("sku_product_id") String productSkuId, @Path("assinatura_id") Long assinaturaId);
}
