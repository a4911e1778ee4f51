/*
 * Carries the SDK's HTTP traffic. Most methods append a string-resource endpoint to the base URL,
 * build a request with getRequest, run it synchronously on the shared OkHttp client, and wrap the
 * raw Response in a GloboResponse. The product, user-data and form-field calls instead delegate to
 * the VendingPlatform given at construction. The client always gets a header interceptor, and gets
 * a logging interceptor only in the debug environment. Because execute() blocks, these methods
 * must not run on Android's main thread.
 */
package com.selvoro.globovendassdk;

import android.content.Context;
import android.util.Log;

import com.selvoro.globovendassdk.data.service.network.HttpHeaderInterceptor;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.data.service.network.input.ProductsInput;
import com.selvoro.globovendassdk.data.service.network.response.AvailableProductResponse;
import com.selvoro.globovendassdk.data.service.network.response.ComplementaryFieldsResponse;
import com.selvoro.globovendassdk.data.service.network.response.PersonResponse;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Api {

    private static final String TAG = "Api";
    /**
     * Read, write and connect timeouts all use this value, so each phase waits at most 30 seconds
     * before failing with an IOException.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    /**
     * HTTP status codes for callers in this package; only CREATED is public.
     */
    static final int SUCCESS = 200;
    public static final int CREATED = 201;
    static final int ACCEPTED = 202;
    static final int CONFLICT = 409;
    static final int UNAUTHORIZED = 401;
    static final int FORBIDDEN = 403;
    static final int INTERNAL_SERVER_ERROR = 500;

    /**
     * This field is static, so every Api instance shares one client. Each constructor call
     * rebuilds it and replaces the client that earlier instances use too.
     */
    private static OkHttpClient client;

    private final String baseUrl;
    private final VendingPlatform vendingPlatform;

    public VendingPlatform getVendingPlatform() { return vendingPlatform; }

    /**
     * The base URL is the prefix that every endpoint string resource is appended to. The platform
     * serves the delegating methods.
     */
    public Api(String baseUrl, VendingPlatform vendingPlatform) {
        this.baseUrl = baseUrl;
        this.vendingPlatform = vendingPlatform;
        client = getOkHttpClientBuilder(GloboVendingSdk.isDebugEnvironment())
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sends the registration model as JSON to the provisioning endpoint. The HTTP method depends
     * on whether the payment already carries a glbId.
     */
    GloboResponse provisionPurchase(Context context, RegistrationObjRequest regModel) throws IOException, JSONException {
        String url = baseUrl + context.getString(R.string.endpoint_provision_purchase);

        MediaType kJSONContentType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(kJSONContentType, JSONObjectInstrumentation.toString(regModel.toJson()));

        if (BuildConfig.DEBUG)
            Log.d(TAG, "Request JSON: " + JSONObjectInstrumentation.toString(regModel.toJson()));

        // A non-empty glbId selects PUT. A null or "" glbId selects POST, as for a first purchase.
        String method;
        String glbid = regModel.getPayment().getGlbId();
        if (glbid != null && !glbid.isEmpty())
            method = "PUT";
        else
            method = "POST";

        if (BuildConfig.DEBUG)
            Log.d(TAG, "Request purchase... method: " + method + ", glbid: " + glbid);
        Request request = getRequest(url, method, body);
        // execute() blocks until the response arrives or a timeout throws. The Response is passed
        // to GloboResponse without being read here.
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    /**
     * This overload builds its own JSON from the four identifiers and always uses POST, unlike the
     * overload above, which can choose PUT.
     */
    GloboResponse provisionPurchase(Context context, String userID, String productID, String sunoPurchaseToken, String sunoOrderId) throws IOException, JSONException {
        String url = baseUrl + context.getString(R.string.endpoint_provision_purchase);

        JSONObject jupiterObj = new JSONObject();
        jupiterObj.put("glb_id", userID);
        jupiterObj.put("produto_loja_mobile", productID);
        jupiterObj.put("payment_token", sunoPurchaseToken);
        jupiterObj.put("order_id", sunoOrderId);

        MediaType kJSONContentType= MediaType.parse("application/json");
        RequestBody body = RequestBody.create(kJSONContentType, JSONObjectInstrumentation.toString(jupiterObj));

        Log.d(TAG, "Request JSON: " + body.toString());
        Request request = getRequest(url, "POST", body);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    //region Product
    List<AvailableProductResponse> validProductInGlobo(String googleProductId, String productIdType)
            throws IOException {

        // The third ProductsInput argument is left null. The lookup goes through the vending
        // platform, not this class's client.
        ProductsInput productsInput = new ProductsInput(googleProductId, productIdType,null);

        return vendingPlatform.verifyProducts(productsInput);
    }
    //endregion

    //region User
    private Request getRequest(String url, String method, RequestBody body){
        Request.Builder builder = new Request.Builder();
        if(method != null && method.equalsIgnoreCase("GET"))
            builder.get();
        else
            builder.method(method, body);
        return OkHttp3Instrumentation.build(builder.url(url));
    }

    GloboResponse validateUserLogin(Context context, String emailAddress) throws IOException {
        // The email is substituted into the endpoint resource as a format argument, so that
        // resource must contain a matching placeholder.
        String url = baseUrl + context.getString(R.string.endpoint_validate_email, emailAddress);
        Request request = getRequest(url, "GET", null);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    /**
     * Registers or updates an abandoned-cart record for the model. This mutates the caller's model
     * both before and after the call.
     */
    public GloboResponse registerAbandonedShoppingCart(Context context, RegistrationObjRequest regModel, Long abandonoConversaoId) throws IOException, JSONException {
        String url = baseUrl + context.getString(R.string.endpoint_abandono_conversao);

        // A null CPF or name on the caller's Person is overwritten with the literal text "null"
        // before serializing.
        if (regModel.getPerson().getCpf() == null)
            regModel.getPerson().setCpf("null");

        if (regModel.getPerson().getName() == null)
            regModel.getPerson().setName("null");

        MediaType kJSONContentType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(kJSONContentType, JSONObjectInstrumentation.toString(regModel.toJson()));

        if (BuildConfig.DEBUG)
            Log.d(TAG, "Request JSON: " + JSONObjectInstrumentation.toString(regModel.toJson()));

        String method;

        // A positive id updates the existing record: id 42 sends PUT to the endpoint plus "/42". A
        // null, 0 or negative id sends POST to the bare endpoint.
        if (abandonoConversaoId != null && abandonoConversaoId > 0)
            method = "PUT";
        else
            method = "POST";

        if (abandonoConversaoId != null && abandonoConversaoId > 0) {
            url = url + "/" + abandonoConversaoId;
        }

        Log.d(TAG, "Register Abandon Conversion... method: " + method);
        Request request = getRequest(url, method, body);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();
        // The person is cleared only after execute returns. If execute throws, the person stays
        // set, including any "null" placeholders written above.
        regModel.setPerson(null);

        return new GloboResponse(response);
    }

    /**
     * Delegates to the platform; this class's client is not involved.
     */
    PersonResponse requestUserData(String glbId) {
        return vendingPlatform.requestUserData(glbId);
    }

    GloboResponse requestContract(Context context, String productId) throws IOException {
        // productId is formatted into the endpoint resource. The URL is logged under tag APP in
        // every build type.
        String url = baseUrl + context.getString(R.string.endpoint_contract, productId);
        Log.d("APP","url: " + url);
        Request request = getRequest(url, "GET", null);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    ComplementaryFieldsResponse requestFormFields(String productId) throws IOException {
        return vendingPlatform.complementaryFieldsByProduct(productId);
    }
    //endregion

    //region Address
    GloboResponse requestAddressInfo(Context context, String zipcode) throws IOException {
        String url = baseUrl + context.getString(R.string.endpoint_address_info, zipcode);
        Log.d("APP", "url: " + url);
        Request request = getRequest(url, "GET", null);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    GloboResponse requestStatesFromBrazil(Context context) throws IOException {
        String url = baseUrl + context.getString(R.string.endpoint_states_from_brazil);
        Log.d("APP", "url: " + url);
        Request request = getRequest(url, "GET", null);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }

    GloboResponse requestCityByState(Context context, int idState) throws IOException {
        // idState is passed as an int format argument to the endpoint resource.
        String url = baseUrl + context.getString(R.string.endpoint_city_by_state, idState);
        Log.d("APP", "url: " + url);
        Request request = getRequest(url, "GET", null);
        Response response = OkHttp3Instrumentation.newCall(client, request).execute();

        return new GloboResponse(response);
    }
    //endregion

    //region Request Infra
    private OkHttpClient.Builder getOkHttpClientBuilder(Boolean enableLog){

        try{
            if(enableLog){
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.addInterceptor(new LoggingInterceptor());

                builder.addInterceptor(new HttpHeaderInterceptor());

                return builder;
            }
            return new OkHttpClient.Builder()
                    .addInterceptor(new HttpHeaderInterceptor());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    //endregion

    //region LoggingInterceptor
    private class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Log.d(TAG, String.format("Sending request %s on %s%n%s",
                    request.url(),
                    chain.connection(),
                    request.headers()));

            Log.d(TAG, "Request using method: " + request.method());

            // proceed sends the request down the chain. An IOException from it propagates, and the
            // response lines are then not logged.
            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Elapsed milliseconds are (t2 - t1) / 1e6; for example, 250,000,000 ns is logged as
            // 250.0ms.
            Log.d(TAG, String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(),
                    (t2 - t1) / 1e6d,
                    response.headers()));

            Log.d(TAG, "Response code: " + String.valueOf(response.code()));

            return response;
        }
    }
    //endregion
}
