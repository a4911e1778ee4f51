/*
 * Declares the auth server's Retrofit endpoints and builds the client for them. create sets the
 * callback executor to the main looper, so every Answer consumer runs on the main thread. Each use
 * case enqueues one of these calls and wraps its own callbacks in Answer, which splits the outcome
 * into a success consumer and a failure consumer.
 */
package br.com.alsavel.android.auth.data;

import android.os.Handler;
import android.os.Looper;

import br.com.alsavel.android.auth.data.account.entity.Account;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The auth server: single sign-on sessions of a device, and the account behind an access token.
 */
public interface AuthApi {

    @GET("sso/check")
    Call<Account> checkSSO(@Query("client_id") String clientId, @Query("duid") String duid);

    @POST("sso/logout")
    Call<Void> logoutSSO(@Query("client_id") String clientId, @Query("duid") String duid);

    @GET("account")
    Call<Account> account(@Header("Authorization") String authorization);

    /** The service at baseUrl; its answers arrive on the main thread. */
    static AuthApi create(String baseUrl) {
        // Retrofit runs callbacks on this executor, and posting to a main-looper Handler is what
        // moves every Answer onto the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AuthApi.class);
    }

    /** Hands a successful body to onSuccess, anything else to onFailure. */
    final class Answer<T> implements Callback<T> {
        private final Consumer<T> onSuccess;
        private final Consumer<Throwable> onFailure;

        public Answer(Consumer<T> onSuccess, Consumer<Throwable> onFailure) {
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // By the HTTP standard a 204 carries no body, so it still counts as success with a
            // null body, which lets a Call<Void> such as logoutSSO succeed. Any other successful
            // code with a null body, and every non-2xx code, becomes an IOException that holds the
            // status.
            if (response.isSuccessful() && (response.body() != null || response.code() == 204)) {
                onSuccess.accept(response.body());
            } else {
                onFailure.accept(new java.io.IOException("HTTP " + response.code()));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            onFailure.accept(t);
        }
    }
}
